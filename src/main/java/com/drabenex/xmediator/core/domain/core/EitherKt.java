/*
 * Helpers over Either that branch on its two subtypes, Error and Success, and build fresh results
 * through success and error. map, flatMap and alsoOnSuccess pass an Error through and apply their
 * function only to a Success value, while doOnError and mapOnError act on the Error side. An
 * Either that is neither subtype makes each branching helper throw NoWhenBranchMatchedException.
 */
package com.drabenex.xmediator.core.domain.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EitherKt {
    /**
     * Runs f for its side effect on a Success value: an Error from f replaces the result, while a
     * Success from f is dropped and the original value is rewrapped. Example: Success(5) with f
     * returning Success(Unit) gives Success(5), and with f returning Error(e) it gives Error(e).
     */
    public static final <L, R> Either<L, R> alsoOnSuccess(Either<? extends L, ? extends R> either, Function1<? super R, ? extends Either<? extends L, Unit>> f) {
        Either<L, R> result;
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            // Rewraps the error in a new Error instead of returning the input, so the result
            // carries the target type parameters.
            return error(((Either.Error) either).getError());
        }
        if (either instanceof Either.Success) {
            Either.Success<? extends L, ? extends R> success = (Either.Success) either;
            Either sideEffect = f.invoke(success.getValue());
            if (sideEffect instanceof Either.Error) {
                result = error(((Either.Error) sideEffect).getError());
            } else if (sideEffect instanceof Either.Success) {
                result = success(success.getValue());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            return result;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Runs f only when the input is an Error. The original error is kept unless f itself returns
     * an Error, and then f's error wins. A Success input skips f and is copied into a new Success.
     */
    public static final <L, R> Either<L, R> doOnError(Either<? extends L, ? extends R> either, Function0<? extends Either<? extends L, Unit>> f) {
        Either<L, R> result;
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            Either sideEffect = f.invoke();
            if (sideEffect instanceof Either.Error) {
                result = error(((Either.Error) sideEffect).getError());
            } else if (sideEffect instanceof Either.Success) {
                result = error(((Either.Error) either).getError());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            return result;
        } else if (either instanceof Either.Success) {
            return success(((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Chains a step that can fail: f's Either is returned as is, so an Error from f ends the chain
     * just as an incoming Error does, which skips f entirely.
     */
    public static final <L, R, B> Either<L, B> flatMap(Either<? extends L, ? extends R> either, Function1<? super R, ? extends Either<? extends L, ? extends B>> f) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            return error(((Either.Error) either).getError());
        }
        if (either instanceof Either.Success) {
            return (Either<L, B>) ((Either) f.invoke((R) ((Either.Success) either).getValue()));
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Returns null for an Error, so callers can't tell an Error from a Success that holds null.
     */
    public static final <L, R> R getValue(Either<? extends L, ? extends R> either) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        if (either instanceof Either.Error) {
            return null;
        }
        if (either instanceof Either.Success) {
            return (R) ((Either.Success) either).getValue();
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final <L, R> boolean isSuccess(Either<? extends L, ? extends R> either) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        if (either instanceof Either.Error) {
            return false;
        }
        if (either instanceof Either.Success) {
            return true;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Transforms only the Success value; f's result is always wrapped as a Success, so f can't
     * turn it into an Error.
     */
    public static final <L, R, B> Either<L, B> map(Either<? extends L, ? extends R> either, Function1<? super R, ? extends B> f) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            return error(((Either.Error) either).getError());
        }
        if (either instanceof Either.Success) {
            return success(f.invoke((R) ((Either.Success) either).getValue()));
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Mirror of flatMap on the Error side: f receives the error, and its Either is returned as is,
     * so f may recover into a Success. A Success input passes through, rewrapped.
     */
    public static final <L, R, T> Either<T, R> mapOnError(Either<? extends L, ? extends R> either, Function1<? super L, ? extends Either<? extends T, ? extends R>> f) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            return (Either<T, R>) ((Either) f.invoke((L) ((Either.Error) either).getError()));
        }
        if (either instanceof Either.Success) {
            return success(((Either.Success) either).getValue());
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Unlike map, f runs in both cases: it receives null for an Error and the value for a Success,
     * and its raw result comes back without wrapping.
     */
    public static final <L, R, B> B mapOrNull(Either<? extends L, ? extends R> either, Function1<? super R, ? extends B> f) {
        Intrinsics.checkNotNullParameter(either, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        if (either instanceof Either.Error) {
            return f.invoke(null);
        }
        if (either instanceof Either.Success) {
            return f.invoke((R) ((Either.Success) either).getValue());
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final <T> Either.Success success(T value) {
        return new Either.Success<>(value);
    }

    public static final <E> Either.Error error(E error) {
        return new Either.Error<>(error);
    }
}
