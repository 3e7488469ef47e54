// Stand-in for the NetEase NIM SDK's user service: with no server to ask, a fetched account is known
// by its account id alone (no name or avatar).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LocalUserService implements UserService {
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                if (account != null) {
                    result.add(users.computeIfAbsent(account, LocalUser::new));
                }
            }
        }
        return LocalFuture.success(result);
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    private static final class LocalUser implements NimUserInfo {
        private final String account;

        LocalUser(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getAvatar() {
            return null;
        }
    }
}
