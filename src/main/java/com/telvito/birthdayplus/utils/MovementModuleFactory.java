package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.telvito.birthdayplus.adapter.AnniMovementModule;
import com.telvito.birthdayplus.adapter.AstrologyModule;
import com.telvito.birthdayplus.adapter.BaseMovementModule;
import com.telvito.birthdayplus.adapter.BirthMovementModule;
import com.telvito.birthdayplus.adapter.FestivalMovementModule;
import com.telvito.birthdayplus.adapter.ForumMovementModule;
import com.telvito.birthdayplus.adapter.FunnydayMovementModule;
import com.telvito.birthdayplus.adapter.HistoryMovementModule;
import com.telvito.birthdayplus.adapter.LiveModule;
import com.telvito.birthdayplus.adapter.LuckyMovementModule;
import com.telvito.birthdayplus.adapter.MasterModule;
import com.telvito.birthdayplus.adapter.MasterRecommendModule;
import com.telvito.birthdayplus.adapter.MoodMovementModule;
import com.telvito.birthdayplus.adapter.NotifyMovementModule;
import com.telvito.birthdayplus.adapter.RecommendMovementModule;
import com.telvito.birthdayplus.adapter.StarMovementModule;
import com.telvito.birthdayplus.adapter.StrategyMovementModule;
import com.telvito.birthdayplus.adapter.TarotMovementModule;
import com.telvito.birthdayplus.adapter.VideoMovementModule;
import com.telvito.birthdayplus.adapter.VoiceModule;
import com.telvito.birthdayplus.adapter.WishMovementModule;

/**
 * Builds the module of the discovery feed for one module type (BaseMovementModule.MODULE_TYPE_*).
 */
public class MovementModuleFactory {
    private final int type;

    private MovementModuleFactory(int type) {
        this.type = type;
    }

    public static MovementModuleFactory fromType(int type) {
        return new MovementModuleFactory(type);
    }

    /**
     * A new module of this type, bound to the activity with its holder made for the parent.
     */
    public BaseMovementModule getModule(Activity activity, ViewGroup parent) {
        return create().getModule(activity, parent);
    }

    private BaseMovementModule create() {
        switch (type) {
            case BaseMovementModule.MODULE_TYPE_BIRTH:
                return BirthMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_RECOMMEND:
                return RecommendMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_HISTORY:
                return HistoryMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_STAR:
                return StarMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_ANNI:
                return AnniMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_FESTIVAL:
                return FestivalMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_TAROT:
                return TarotMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_FUNNYDAY:
                return FunnydayMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_NOTIFY:
                return NotifyMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_LUCKY:
                return LuckyMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_WISH:
                return WishMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_FORUM:
                return ForumMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_ASTROLOGY:
                return AstrologyModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_STRATEGY:
                return StrategyMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_VOICE:
                return VoiceModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_VIDEO:
                return VideoMovementModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_MASTER:
                return MasterModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_MASTE_RECOMMEND:
                return MasterRecommendModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_LIVE:
                return LiveModule.getInstance();
            case BaseMovementModule.MODULE_TYPE_MOOD:
                return MoodMovementModule.getInstance();
            default:
                throw new IllegalArgumentException("unknown module type " + type);
        }
    }
}
