/*
 * Maps a UUID to one of 32 numbered avatar image URLs, chosen from the UUID's last two hex digits,
 * and falls back to avatar 01 when that fails. Callers reach it through one lazily created shared
 * instance.
 */
package app.data;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

public class AvatarUrlProvider {
    private static AvatarUrlProvider instance;

    public static AvatarUrlProvider getInstance() {
        if (instance == null) {
            instance = new AvatarUrlProvider();
        }
        return instance;
    }

    public String getAvatarUrl(Person person) {
        return getAvatarUrlForUuid(person.getUuid());
    }

    public String getAvatarUrlForUuid(String uuid) {
        if (uuid == null || StringUtils.isBlank(uuid) || uuid.length() < 2) {
            return "https://static.avatars.example/uploads/image/avatar/dAvatar01.jpg";
        }
        try {
            String lastTwoBytes = uuid.substring(uuid.length() - 2, uuid.length());
            // The result always lies in 1..32. For example, "3f" gives 63 % 32 + 1 = 32, and "05"
            // gives 6, which is padded to "06". A signed tail such as "-1" parses to -1, and abs
            // then gives 2. Non-hex tails such as "zz" throw and fall back to "01".
            int no = Math.abs(Integer.parseInt(lastTwoBytes, 16) % 32) + 1;
            String noStr = no < 10 ? "0" + no : String.valueOf(no);
            return String.format("https://static.avatars.example/uploads/image/avatar/dAvatar%s.jpg", noStr);
        } catch (Exception e) {
            return "https://static.avatars.example/uploads/image/avatar/dAvatar01.jpg";
        }
    }

}
