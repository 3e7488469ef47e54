/*
 * A response type that adds nothing to BaseResp, so it carries only the fields BaseResp defines.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.api.BaseResp;

public class DestinyStatusEntity extends BaseResp {
}
