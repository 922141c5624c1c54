package c8;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import d8.i_2;
import d8.j_2;
import d8.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import m6.o_2;

import t7.b0_2;

/**
 * Socket work goes to the first adapter in d that accepts the socket; d is fixed once construction
 * finishes.
 */
public final class a_2 extends h_2 {
   public static final a_3 e = new a_3((DefaultConstructorMarker)null);
   // requires API level 29 or newer
   private static final boolean f = h_2.a.h() && Build.VERSION.SDK_INT >= 29;
   private final List<k_2> d;

   public a_2() {
      // Order matters here: e and g stop at the first adapter whose a(socket) is true, so earlier
      // entries win.
      Iterable candidates = (Iterable)o_2.k(new k_2[]{d8.a_2.a.a(), new j_2(d8.f_2.f.d()), new j_2(i_2.a.a()), new j_2(d8.g_2.a.a())});
      Collection supported = (Collection)(new ArrayList());
      Iterator iterator = candidates.iterator();

      // keep only the adapters that report themselves as supported
      while(iterator.hasNext()) {
         Object element = iterator.next();
         k_2 adapter = (k_2)element;
         if (adapter.isSupported()) {
            supported.add(element);
         }
      }

      // Unsupported adapters are dropped, so d may be empty; then e leaves every socket untouched
      // and g returns null.
      this.d = (List)supported;
   }

   @Override
   public f8.c_2 c(X509TrustManager trustManager) {
      Intrinsics.checkNotNullParameter(trustManager, "trustManager");
      f8.c_2 cleaner = d8.b_2.d.a(trustManager);
      // Falls back to the parent's result when d8.b_2.d.a returns null for this trust manager.
      if (cleaner == null) {
         cleaner = super.c(trustManager);
      }

      return cleaner;
   }

   @Override
   public void e(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      Iterator iterator = ((Iterable)this.d).iterator();

      // first adapter that accepts this socket
      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            k_2 adapter = (k_2)element;
            if (!adapter.a(sslSocket)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      k_2 match = (k_2)found;
      if (match != null) {
         // With no matching adapter the socket is left as it was.
         match.c(sslSocket, hostname, protocols);
      }

   }

   @Override
   public String g(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Iterator iterator = ((Iterable)this.d).iterator();

      // first adapter that accepts this socket
      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            k_2 adapter = (k_2)element;
            if (!adapter.a(sslSocket)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      k_2 match = (k_2)found;
      // Null when no adapter accepts the socket.
      return match != null ? match.b(sslSocket) : null;
   }

   @Override
   public boolean i(String hostname) {
      Intrinsics.checkNotNullParameter(hostname, "hostname");
      // Defers to the platform network security policy for this hostname.
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   public static final boolean p() {
      return f;
   }

   public static final class a_3 {
      private a_3() {
      }

      public a_3(DefaultConstructorMarker marker) {
         this();
      }

      public final boolean b() {
         return a_2.p();
      }

      public final h_2 a() {
         // Returns null when f is false, that is below API 29 or when h_2.a.h() is false, so
         // callers must handle null.
         return this.b() ? (h_2)(new a_2()) : null;
      }
   }
}
