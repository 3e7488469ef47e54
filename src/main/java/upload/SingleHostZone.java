package upload;

import com.qiniu.android.common.Zone;

/**
 * An upload zone with one fixed host: every upload goes to the host the upload-token response
 * named, whatever the token.
 */
public class SingleHostZone extends Zone {
    private final String host;

    public SingleHostZone(String host) {
        this.host = host;
    }

    @Override
    public String upHost(String token) {
        return host;
    }
}
