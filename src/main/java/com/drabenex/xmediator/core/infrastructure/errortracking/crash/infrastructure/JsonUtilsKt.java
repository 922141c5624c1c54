/*
 * Converts an ErrorReport to and from the JSON object that is stored in each report file. On
 * reading, only "id" and "type" are required, and every other field falls back to a default. On
 * writing, putOpt leaves out null values, so optional fields that are absent are not written.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.crash.infrastructure;

import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport;

import java.util.Date;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public final class JsonUtilsKt {

    public static final Date retrieveDate(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "<this>");
        // A missing, zero or negative "date" value gives a null Date.
        long dateMillis = jsonObject.optLong("date", 0);
        return dateMillis > 0 ? new Date(dateMillis) : null;
    }

    public static final ErrorReport toErrorReport(JSONObject jsonObject, long timestamp) throws JSONException{
        Intrinsics.checkNotNullParameter(jsonObject, "<this>");
        // getString throws JSONException when "id" or "type" is missing, and findAll then deletes
        // that file.
        String id = jsonObject.getString("id");
        Intrinsics.checkNotNullExpressionValue(id, "getString(JsonFieldId)");
        String type = jsonObject.getString("type");
        Intrinsics.checkNotNullExpressionValue(type, "getString(JsonFieldType)");
        Date date = retrieveDate(jsonObject);
        // Reports without "timestamp_seconds" take the caller's timestamp, which findAll sets to
        // the current time.
        long timestampSeconds = jsonObject.optLong("timestamp_seconds", timestamp);
        // optString returns an empty string for a missing key, so absent text fields come back as
        // "" and not null.
        String component = jsonObject.optString("component");
        String message = jsonObject.optString("message");
        // optInt returns 0 for a missing key, so a report stored without threads_count reads back
        // with 0 and not null.
        Integer threadsCount = jsonObject.optInt("threads_count");
        String stacktrace = jsonObject.optString("stacktrace");
        Set<String> toggles = parseToggles(jsonObject.optJSONArray("toggles"));

        return new ErrorReport(
                id,
                type,
                date,
                timestampSeconds,
                component,
                message,
                threadsCount,
                stacktrace,
                toggles
        );
    }

    public static final JSONObject toJSONObject(ErrorReport report) throws JSONException{
        Intrinsics.checkNotNullParameter(report, "<this>");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", report.getId());
        jsonObject.put("timestamp_seconds", report.getTimestamp());
        jsonObject.put("type", report.getType());
        jsonObject.putOpt("threads_count", report.getThreadCount());
        jsonObject.putOpt("component", report.getComponent());
        jsonObject.putOpt("message", report.getMessage());
        jsonObject.putOpt("stacktrace", report.getStacktrace());
        // Written as a JSON array, the form parseToggles reads back. A raw Set would be stored as
        // its toString() text, and the toggles would be lost on reading.
        jsonObject.putOpt("toggles", report.getToggles() != null ? new JSONArray(report.getToggles()) : null);

        return jsonObject;
    }


    private static final Set<String> parseToggles(JSONArray toggles) {
        if (toggles != null) {
            // Reads indices 0 until length, converts each entry with optString and collects the
            // results into a set. For example ["a","b","a"] becomes {"a","b"}.
            return SequencesKt.toSet(SequencesKt.map(CollectionsKt.asSequence(RangesKt.until(0, toggles.length())), toggles::optString));
        }
        // A missing "toggles" array gives null rather than an empty set.
        return null;
    }
}
