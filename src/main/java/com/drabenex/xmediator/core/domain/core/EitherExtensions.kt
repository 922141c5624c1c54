package com.drabenex.xmediator.core.domain.core

/*
 * Kotlin forms of EitherKt. The plain success(v)/error(e) stand beside the extension forms: with
 * only the extension, a plain error(x) would bind to kotlin.error and throw.
 */

fun <T> success(value: T): Either<Nothing, T> = Either.Success(value)

fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

@JvmName("toSuccess")
fun <T> T.success(): Either<Nothing, T> = Either.Success(this)

@JvmName("toError")
fun <E> E.error(): Either<E, Nothing> = Either.Error(this)

fun <L, R, B> Either<L, R>.flatMap(f: (R) -> Either<L, B>): Either<L, B> = EitherKt.flatMap(this, f)

fun <L, R> Either<L, R>.getValue(): R? = EitherKt.getValue(this)

fun <L, R, B> Either<L, R>.map(f: (R) -> B): Either<L, B> = EitherKt.map(this, f)
