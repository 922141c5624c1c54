/*
 * Collects operating-system and locale properties into a key/value map whose contents grow with
 * the requested InfoLevel. initialize stores the Application and loads the WebView default user
 * agent once. getInfoMap merges base info, patch info gated at MEDIUM and build info gated at
 * HIGH. Before initialize, the user agent, country and language are empty strings. After close
 * clears the Application, country and language become empty again while the already-loaded user
 * agent is kept. An UNSET level is replaced by the level given to the constructor, which is LOW by
 * default.
 */
package com.drabenex.android.xmediator.device_properties.device.software;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build.VERSION;
import android.os.LocaleList;
import android.webkit.WebSettings;

import com.drabenex.android.xmediator.device_properties.domain.InfoLevel;
import com.drabenex.android.xmediator.device_properties.domain.Key;
import com.drabenex.android.xmediator.device_properties.domain.KeyKt;
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class SoftwareProvider
  implements PropertyProvider
{
  private String userAgent;
  private Application application;
  private final InfoLevel infoLevel;

  @Override
  public Map<String, Object> getInfoMap(InfoLevel infoLevel)
  {
    // UNSET defers to the constructor's level, so a default-constructed provider asked with UNSET
    // behaves as if asked with LOW.
    if (infoLevel == InfoLevel.UNSET)
        infoLevel = this.infoLevel;

    Map baseInfo = this.getBaseInfo();
    Map patchInfo = this.getPatchInfo(infoLevel);
    Map buildInfo = this.getBuildInfo(infoLevel);
    // Each plus builds a new map; on a shared key the value from the right-hand map replaces the
    // earlier one.
    return MapsKt.plus(MapsKt.plus(baseInfo, patchInfo), buildInfo);
  }

  @Override
  public void initialize(Application application)
  {
    this.application = application;
    this.loadUserAgent();
  }

  private final Map<String, String> getBaseInfo()
  {
    String userAgent  ="";
    if (this.userAgent != null)
      userAgent = this.userAgent;
     String countryCode;
     String languageCode;
     Resources resources;
     // Country and language come from the same Configuration, so both describe the same primary
     // locale.
     if (application != null && (resources = application.getResources()) != null)
     {
         Configuration configuration = resources.getConfiguration();
         countryCode = this.getCountryCode(configuration);
         languageCode = this.getLanguageCode(configuration);
     } else
     {
         countryCode = "";
         languageCode = countryCode;

     }

       // OS version is the SDK integer as text, for example "33", while OS release is the
       // user-visible version string.
       Pair[] pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.SOFTWARE_OS_VERSION), String.valueOf(VERSION.SDK_INT)), TuplesKt.to(KeyKt.key(Key.SOFTWARE_OS_VERSION_RELEASE), VERSION.RELEASE.toString()), TuplesKt.to(KeyKt.key(Key.SOFTWARE_USER_AGENT), userAgent), TuplesKt.to(KeyKt.key(Key.SOFTWARE_COUNTRY), countryCode), TuplesKt.to(KeyKt.key(Key.SOFTWARE_LANGUAGE), languageCode)};
     return MapsKt.mapOf(pairs);
  }

  private final Map<String, String> getPatchInfo(InfoLevel infoLevel)
  {

    Map<String, String> map = new LinkedHashMap<>();
    // The ordinal comparison depends on InfoLevel's declaration order: MEDIUM and every constant
    // declared after it pass.
    if (infoLevel.ordinal() >= InfoLevel.MEDIUM.ordinal())
    {
      // SECURITY_PATCH exists only from API 23, so older releases get just the INCREMENTAL entry
      // at this level.
      if (VERSION.SDK_INT >= 23)
          map.put(KeyKt.key(Key.SOFTWARE_OS_VERSION_SECURITY_PATCH), VERSION.SECURITY_PATCH.toString());

        map.put(KeyKt.key(Key.SOFTWARE_OS_VERSION_INCREMENTAL), VERSION.INCREMENTAL.toString());
    }

    return MapsKt.toMap(map);

  }

  private final Map<String, String> getBuildInfo(InfoLevel infoLevel)
  {
    Map<String, String> map = new LinkedHashMap<>();
    // Both entries are added together, and only when the level is HIGH or later and the platform
    // is API 23 or above.
    if (infoLevel.ordinal() >=InfoLevel.HIGH.ordinal() && VERSION.SDK_INT >= 23)
    {
        map.put(KeyKt.key(Key.SOFTWARE_OS_VERSION_CODENAME), VERSION.CODENAME.toString());
        map.put(KeyKt.key(Key.SOFTWARE_OS_VERSION_PREVIEW_SDK_INT), String.valueOf(VERSION.PREVIEW_SDK_INT));
    }

       return MapsKt.toMap(map);
  }

  private final String getLanguageCode(Configuration configuration)
  {
    String result ="";
    // Below API 24 only the single Configuration.locale field is available; from API 24 the first
    // LocaleList entry is taken as the primary locale.
    if (VERSION.SDK_INT < 24)
    {
      String lang = null;
      if (configuration != null)
      {
        Locale locale = configuration.locale;
        if (locale != null)
            lang = locale.getLanguage();
      }

        result = lang;

      // A null configuration or locale leaves lang null, and this turns it into an empty string.
      if (lang == null)
          result = "";
    } else
    {
      LocaleList localeList = null;
      if (configuration != null)
          localeList = configuration.getLocales();

      String lang = null;
      if (localeList != null)
      {
          Locale locale = localeList.get(0);
        if (locale != null)
            lang = locale.getLanguage();
      }

         result = lang;

      if (lang == null)
          result = "";
    }

    return result;
  }

  private final String getCountryCode(Configuration configuration)
  {
    String result="" ;
    if (VERSION.SDK_INT < 24)
    {
        // Starting from "" means a missing configuration or locale yields an empty country;
        // Locale.getCountry also returns "" when no region is set.
        String code = "";
      if (configuration != null)
      {
          Locale locale = configuration.locale;
        if (locale != null)
            code = locale.getCountry();
      }

         result = code;

      if (result == null)
        result = "";
    } else
    {
        LocaleList localeList = null;
      if (configuration != null)
          localeList = configuration.getLocales();

        String code = "";
      if (localeList != null)
      {
        Locale locale = localeList.get(0);
        if (locale != null)
            code = locale.getCountry();
      }
      result = code;

      if (result == null)
          result = "";
    }

    return result;
  }

  private final void loadUserAgent()
  {
      String agent;
    try
    {
      // Any exception thrown while loading stores an empty string, which getBaseInfo then reports
      // as the user agent.
      agent = WebSettings.getDefaultUserAgent(this.application);
    }
    catch (Exception e)
    {
        agent = "";

    }

      this.userAgent = agent;

  }

  @Override
  public void close()
  {
      // Only the Application is released, so later getInfoMap calls lose country and language but
      // keep the loaded user agent.
      this.application = null;

  }

  public SoftwareProvider(InfoLevel infoLevel)
  {
      this.infoLevel = infoLevel;
  }

  public SoftwareProvider()
  {
      // LOW becomes the fallback level that replaces UNSET requests.
      this(InfoLevel.LOW);
  }
}
