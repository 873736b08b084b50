/*
 * Keeps four composable lambdas whose bodies ignore the composer and change flags and draw
 * nothing. Each is built once, when the object is first used, and cast to a plain two-argument
 * function.
 */
package com.draratec.ua5

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Empty composable lambdas used by App.kt
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletons {
    /**
     * Each instance gets its own key and is created with tracking turned off.
     */
    internal val lambda1447693083 = composableLambdaInstance(
        1447693083,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>
    internal val lambdaNeg1101117287 = composableLambdaInstance(
        -1101117287,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>
    internal val lambda1512597886 = composableLambdaInstance(
        1512597886,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>
    internal val lambdaNeg1853083012 = composableLambdaInstance(
        -1853083012,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>
}
