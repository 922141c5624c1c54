package c8;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Socket work goes to the first adapter in socketAdapters that accepts the socket; socketAdapters is fixed once construction
 * finishes.
 */
public final class a_2 extends Platform {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   // requires API level 29 or newer
   private static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
   private final List<SocketAdapter> socketAdapters;

   public a_2() {
      // Order matters here: configureTlsExtensions and getSelectedProtocol stop at the first adapter
      // whose matchesSocket(socket) is true, so earlier entries win.
      Iterable candidates = (Iterable)CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
      Collection supported = (Collection)(new ArrayList());
      Iterator iterator = candidates.iterator();

      // keep only the adapters that report themselves as supported
      while(iterator.hasNext()) {
         Object element = iterator.next();
         SocketAdapter adapter = (SocketAdapter)element;
         if (adapter.isSupported()) {
            supported.add(element);
         }
      }

      // Unsupported adapters are dropped, so socketAdapters may be empty; then configureTlsExtensions leaves every
      // socket untouched and getSelectedProtocol returns null.
      this.socketAdapters = (List)supported;
   }

   @Override
   public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
      Intrinsics.checkNotNullParameter(trustManager, "trustManager");
      CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
      // Falls back to the parent's result when buildIfSupported returns null for this trust manager.
      if (cleaner == null) {
         cleaner = super.buildCertificateChainCleaner(trustManager);
      }

      return cleaner;
   }

   @Override
   public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      Iterator iterator = ((Iterable)this.socketAdapters).iterator();

      // first adapter that accepts this socket
      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            SocketAdapter adapter = (SocketAdapter)element;
            if (!adapter.matchesSocket(sslSocket)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      SocketAdapter match = (SocketAdapter)found;
      if (match != null) {
         // With no matching adapter the socket is left as it was.
         match.configureTlsExtensions(sslSocket, hostname, protocols);
      }

   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Iterator iterator = ((Iterable)this.socketAdapters).iterator();

      // first adapter that accepts this socket
      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            SocketAdapter adapter = (SocketAdapter)element;
            if (!adapter.matchesSocket(sslSocket)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      SocketAdapter match = (SocketAdapter)found;
      // Null when no adapter accepts the socket.
      return match != null ? match.getSelectedProtocol(sslSocket) : null;
   }

   @Override
   public boolean isCleartextTrafficPermitted(String hostname) {
      Intrinsics.checkNotNullParameter(hostname, "hostname");
      // Defers to the platform network security policy for this hostname.
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   public static final boolean isSupported() {
      return isSupported;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final boolean isSupported() {
         return a_2.isSupported();
      }

      public final Platform buildIfSupported() {
         // Returns null when isSupported is false, that is below API 29 or when Platform.Companion.isAndroid() is false, so
         // callers must handle null.
         return this.isSupported() ? (Platform)(new a_2()) : null;
      }
   }
}
