// Stand-in for Jolyglot's GsonSpeaker (io.victoralbertos.jolyglot, not on Maven Central): the JSON
// reader/writer a cache layer is given, backed by the Gson instance it is built with.
package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

public class GsonSpeaker {

    private final Gson gson;

    public GsonSpeaker(Gson gson) {
        this.gson = gson;
    }
}
