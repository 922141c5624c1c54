/*
 * Result of initializing one named network, either Success or Failure carrying an InstanceError.
 * The private base constructor limits subclasses to the two nested classes. Companion.create turns
 * an adapter's Either into one of them. Either.Success becomes Success. Any other value is cast to
 * Either.Error, and its AdapterLoadError is mapped through toInstanceError.
 */
package com.drabenex.xmediator.core.api.entities;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorKt;

import kotlin.Unit;

public abstract class NetworkInitResult {
    public static final Companion Companion = new Companion();
    private final String name;

    private NetworkInitResult(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public static final class Success extends NetworkInitResult {
        public Success(String name) {
            super(name);
        }
    }

    public static final class Failure extends NetworkInitResult {
        private final InstanceError error;

        public Failure(String name, InstanceError error) {
            super(name);
            this.error = error;
        }

        public final InstanceError getError() {
            return error;
        }
    }

    public static final class Companion {
        public final NetworkInitResult create(String name, Either<? extends AdapterLoadError, Unit> result) {
            if (result instanceof Either.Success) {
                return new Success(name);
            }
            // Any Either that is not Either.Success is treated as Either.Error; the casts throw
            // ClassCastException if it is some other type or its error is not an AdapterLoadError.
            return new Failure(name,
                AdapterLoadErrorKt.toInstanceError((AdapterLoadError) ((Either.Error) result).getError()));
        }

        private Companion() {}
    }
}
