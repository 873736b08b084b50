package com.draratec.ua5.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.draratec.ua5.presentation.LocalizedText

// Content of the card's delete button, called from the button's content lambda.
internal class DeleteButtonContent(
    private val strings: LocalizedText,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(imageVector = Icons.Filled.Delete, contentDescription = strings.delete)
    }
}
