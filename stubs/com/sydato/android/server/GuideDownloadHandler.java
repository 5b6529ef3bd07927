// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the GuideServer stand-in: guide download (details, bundles, their sizes, redeem codes),
 * from the seed key guide_downloads: guides [GUIDE] and codes {code: guide id}. GUIDE = the guide's
 * summary (id, product_identifier, owner_id, name, timezone, start_date, end_date, location) plus
 * description, venue {name, address, latitude, longitude}, private (true: only a code unlocks it)
 * and sql (the statements of its guide.sql).
 */
public class GuideDownloadHandler {

    /** GET service/v2/guides/{id}/details/ -> DETAILS (GUIDE without sql) of a public guide; 404 otherwise. */
    static Reply getDetails(Request request) {
        JsonObject guide = guide(request.state(), request.param("id"));
        if (guide == null || isPrivate(guide)) {
            return Reply.error(404, "no public guide " + request.param("id"));
        }
        return Reply.ok(details(guide));
    }

    /** GET service/v2/redeem/{code}/ -> DETAILS of the guide the code unlocks; 404 for an unknown code. */
    static Reply redeem(Request request) {
        JsonObject guide = guideOfCode(request.state(), request.param("code"));
        return guide == null ? Reply.error(404, "unknown code " + request.param("code")) : Reply.ok(details(guide));
    }

    /** GET service/v2/guides/{id}/bundle/size/[?code=C] -> {"size": bytes of the bundle}. */
    static Reply getBundleSize(Request request) throws IOException {
        JsonObject guide = accessibleGuide(request);
        if (guide == null) {
            return Reply.error(404, "no guide " + request.param("id") + " for this code");
        }
        JsonObject size = new JsonObject();
        size.addProperty("size", bundle(guide).length);
        return Reply.ok(size);
    }

    /** GET service/v2/guides/{id}/bundle/[?code=C] -> application/zip with summary.json and guide.sql. */
    static Reply getBundle(Request request) throws IOException {
        JsonObject guide = accessibleGuide(request);
        if (guide == null) {
            return Reply.error(404, "no guide " + request.param("id") + " for this code");
        }
        return Reply.bytes(200, "application/zip", bundle(guide));
    }

    /** The guide of the path's id, if public or unlocked by the code query. */
    private static JsonObject accessibleGuide(Request request) {
        JsonObject guide = guide(request.state(), request.param("id"));
        if (guide != null && isPrivate(guide) && guide != guideOfCode(request.state(), request.query("code"))) {
            return null;
        }
        return guide;
    }

    private static JsonObject downloads(ServerState state) {
        return state.data().getAsJsonObject("guide_downloads");
    }

    private static JsonObject guide(ServerState state, String id) {
        return ServerState.find(downloads(state).getAsJsonArray("guides"), "id", id);
    }

    private static JsonObject guideOfCode(ServerState state, String code) {
        JsonObject codes = downloads(state).getAsJsonObject("codes");
        return code != null && codes.has(code) ? guide(state, codes.get(code).getAsString()) : null;
    }

    private static boolean isPrivate(JsonObject guide) {
        return guide.has("private") && guide.get("private").getAsBoolean();
    }

    private static JsonObject details(JsonObject guide) {
        JsonObject details = guide.deepCopy();
        details.remove("sql");
        return details;
    }

    private static byte[] bundle(JsonObject guide) throws IOException {
        StringBuilder sql = new StringBuilder();
        for (JsonElement statement : guide.getAsJsonArray("sql")) {
            sql.append(statement.getAsString()).append(";\n");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, "summary.json", GuideServer.GSON.toJson(details(guide)));
            add(zip, "guide.sql", sql.toString());
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
