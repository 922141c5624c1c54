@file:JvmName("ShowErrorDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * adapterCode and errorName are read only from ShowFailed. NotRequested, NoLongerAvailable,
 * Loading and AlreadyUsed send both as null.
 */
fun ShowError.toDto(): ShowErrorDto =
    ShowErrorDto(
        toErrorType(),
        message,
        (this as? ShowError.ShowFailed)?.adapterCode,
        (this as? ShowError.ShowFailed)?.errorName
    )

/**
 * Data-less kinds are matched by equality with their object, and ShowFailed by type because
 * it carries data. The when has no else branch, so a new ShowError subtype needs its own branch
 * here.
 */
private fun ShowError.toErrorType(): Int = when (this) {
    ShowError.NotRequested -> ShowErrorDto.NotRequested
    ShowError.NoLongerAvailable -> ShowErrorDto.NoLongerAvailable
    ShowError.Loading -> ShowErrorDto.Loading
    is ShowError.ShowFailed -> ShowErrorDto.ShowFailed
    ShowError.AlreadyUsed -> ShowErrorDto.AlreadyUsed
}
