/*
 * Adds nothing to BaseResp; it only gives that response its own type.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.api.BaseResp;

public class ShopItemRecommendEntity extends BaseResp {
}
