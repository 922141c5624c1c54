/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here). The SDK's eCPM reader
 * (EcpmCalculator, first strategy) walks the fields zza.zza.h.d.ae.d of a ResponseInfo by
 * reflection and divides the last one by 1000: those fields are members the project uses, so the
 * stand-in holds them, with the eCPM given for the ad unit (StandIn.ecpmByAdUnit) times 1000.
 */
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final String adUnitId;
    private final Zza zza;

    ResponseInfo(String adUnitId, long ecpmTimesThousand) {
        this.adUnitId = adUnitId;
        this.zza = new Zza(new Zzb(new Zzc(new Zzd(new Zze(ecpmTimesThousand)))));
    }

    @Override
    public String toString() {
        return "response " + responseId + " for " + adUnitId;
    }

    private static final class Zza {
        private final Zzb zza;

        Zza(Zzb zza) {
            this.zza = zza;
        }
    }

    private static final class Zzb {
        private final Zzc h;

        Zzb(Zzc h) {
            this.h = h;
        }
    }

    private static final class Zzc {
        private final Zzd d;

        Zzc(Zzd d) {
            this.d = d;
        }
    }

    private static final class Zzd {
        private final Zze ae;

        Zzd(Zze ae) {
            this.ae = ae;
        }
    }

    private static final class Zze {
        private final long d;

        Zze(long d) {
            this.d = d;
        }
    }
}
