package com.draratec.ua5.domain.sync

/**
 * True for both the full and the incremental header; null is never valid.
 */
fun String?.hasValidUpdateSignature(): Boolean = this == UpdateSignature || this == IncrementalUpdateSignature

/**
 * The incremental header extends the full one, so check this one after hasValidUpdateSignature.
 */
fun String?.isIncrementalUpdateSignature(): Boolean = this == IncrementalUpdateSignature

private const val DatabaseVersionFile = "zadnjaverzija6"

private const val UpdateSignature = ":::UA6:::"

private const val IncrementalUpdateSignature = ":::UA6:::+"

private const val RangeOverlapBytes = 4_096
