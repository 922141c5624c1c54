/*
 * Backs Kotlin's platform random with ThreadLocalRandom, taking the calling thread's generator
 * afresh on every call.
 */
package c7;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 extends kotlin.random.AbstractPlatformRandom {
   @Override
   public Random getImpl() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(random, "current()");
      return random;
   }

   @Override
   public int nextInt(int from, int until) {
      // Bound from is inclusive and until exclusive; ThreadLocalRandom rejects from not below
      // until.
      return ThreadLocalRandom.current().nextInt(from, until);
   }
}
