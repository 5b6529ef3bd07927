// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonElement;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

/**
 * Part of the GuideServer stand-in: the audio files of the guides' tours (the sample guide's
 * tour media rows name https://api.example/media/NAME; the app fetches them from its API host).
 * The names served are the top-level list tour_media; each is one second of silent MP3.
 */
public class MediaHandler {

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417 bytes and 1152 samples a frame. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0};
    private static final int FRAME_LENGTH = 417;
    private static final int FRAMES_PER_SECOND = 39;

    /** GET media/{name} -> 200 audio/mpeg, or 404 for a name not in tour_media. */
    static Reply getMedia(Request request) {
        for (JsonElement name : request.state().list("tour_media")) {
            if (name.getAsString().equals(request.param("name"))) {
                byte[] audio = new byte[FRAME_LENGTH * FRAMES_PER_SECOND];
                for (int offset = 0; offset < audio.length; offset += FRAME_LENGTH) {
                    System.arraycopy(FRAME_HEADER, 0, audio, offset, FRAME_HEADER.length);
                }
                return Reply.bytes(200, "audio/mpeg", audio);
            }
        }
        return Reply.error(404, "no media " + request.param("name"));
    }
}
