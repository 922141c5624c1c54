/*
 * Converts internal waterfall instance results into InstanceResultDto lists and turns instance
 * errors into short string codes. toDto keeps only Attempted results and maps each one. Failure
 * results get an error code from trackableError, and other attempted results get null.
 * trackableError picks a fixed code for each error kind, and builds a combined code for load
 * failures from the adapter code and error name.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.InstanceError;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceResult;

import h7.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class InstanceResultDtoKt {

   private static final String loadFailedCode(InstanceError.LoadFailed failed) {
      String loadFailedCode;
      // With both parts present, adapter code 3 and name fill give 3_fill. With only the code, the
      // result is 3. Otherwise the error name is returned, which may be null.
      if (failed.getAdapterCode() != null && failed.getErrorName() != null) {
         loadFailedCode = failed.getAdapterCode() + "_" + failed.getErrorName();
      } else if (failed.getAdapterCode() != null) {
         loadFailedCode = String.valueOf(failed.getAdapterCode());
      } else {
         loadFailedCode = failed.getErrorName();
      }

      return loadFailedCode;
   }

   private static final InstanceResultDto toInstanceResultDto(InternalInstanceResult.Attempted attempted) {
      float ecpm = attempted.getInformation().getEcpm();
      // The partner field is filled from the information's name, and the latency passes through
      // a_2.q to become the long the DTO stores.
      InstanceResultDto dto = new InstanceResultDto(attempted.getInformation().getId(), attempted.getInformation().getName(), ecpm, a_2.q(attempted.getLatency_UwyO8pc()), attempted instanceof InternalInstanceResult.Failure ? trackableErrorOf((InternalInstanceResult.Failure)attempted) : null, attempted.getInformation().getNotifyParams());
      return dto;
   }

   public static final List<InstanceResultDto> toDto(List<? extends InternalInstanceResult> results) {
      Intrinsics.checkNotNullParameter(results, "<this>");
      // Works in two passes: filter to Attempted, then map. The output list is presized to the
      // filtered count, so an empty or all-unattempted input yields an empty list.
      ArrayList<InternalInstanceResult.Attempted> attemptedResults = new ArrayList<>();
      Iterator<? extends InternalInstanceResult> resultIterator = results.iterator();

      while(resultIterator.hasNext()) {
         InternalInstanceResult result = resultIterator.next();
         if (result instanceof InternalInstanceResult.Attempted) {
            attemptedResults.add((InternalInstanceResult.Attempted)result);
         }
      }

      ArrayList<InstanceResultDto> dtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(attemptedResults, 10));
      Iterator<InternalInstanceResult.Attempted> attemptedIterator = attemptedResults.iterator();

      while(attemptedIterator.hasNext()) {
         dtos.add(toInstanceResultDto(attemptedIterator.next()));
      }

      return dtos;
   }

   public static final String trackableError(InstanceError error) {
      Intrinsics.checkNotNullParameter(error, "<this>");
      String code;
      if (error instanceof InstanceError.LoadFailed) {
         code = loadFailedCode((InstanceError.LoadFailed)error);
         // A load failure with neither an adapter code nor an error name falls back to network.
         if (code == null) {
            code = "network";
         }
      } else if (Intrinsics.areEqual(error, InstanceError.InitTimeout.INSTANCE)) {
         code = "init_timeout";
      } else if (Intrinsics.areEqual(error, InstanceError.Timeout.INSTANCE)) {
         code = "timeout";
      } else if (Intrinsics.areEqual(error, InstanceError.InitializationFailed.INSTANCE)) {
         code = "init";
      } else if (error instanceof InstanceError.InvalidConfiguration) {
         code = "config";
      } else if (Intrinsics.areEqual(error, InstanceError.InvalidClassname.INSTANCE)) {
         code = "classname";
      } else if (Intrinsics.areEqual(error, InstanceError.UnsupportedType.INSTANCE)) {
         code = "unsupported";
      } else if (error instanceof InstanceError.Skipped) {
         code = "skipped";
      } else if (Intrinsics.areEqual(error, InstanceError.ReinitializationUnsupported.INSTANCE)) {
         code = "reinit";
      } else {
         // Any other InstanceError value throws NoWhenBranchMatchedException, so each new error
         // kind needs its own branch here.
         if (!Intrinsics.areEqual(error, InstanceError.Unexpected.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
         }

         code = "unexpected";
      }

      return code;
   }

   private static final String trackableErrorOf(InternalInstanceResult.Failure failure) {
      return trackableError(failure.getError());
   }
}
