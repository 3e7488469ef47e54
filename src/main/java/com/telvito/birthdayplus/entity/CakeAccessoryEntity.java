/*
 * Describes the extras offered with a cake (tableware, a free candle, custom text or letter,
 * digital candles) and, once made, the selection, and turns either into one summary line.
 * getDescription summarises the offer while result is null and the choice once it is set. A second
 * set of setters (setDishware, setCandle, setCard, setChocolateBrand, setTitle, setType,
 * setAccessoryResult) writes the same fields as the first. clone copies the nested items one by
 * one.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeAccessoryEntity implements Serializable, Cloneable {

    /**
     * 2、3 时只显示祝福语相关文案
     */
    private int mode = 1;

    public AdditionItem getFreeCandle() {
        return freeCandle;
    }

    /**
     * 免费蜡烛
     */
    private AdditionItem freeCandle;

    public AdditionWithLengthItem getCustomText() {
        return customText;
    }

    /**
     * 定制语
     */
    private AdditionWithLengthItem customText;

    public AdditionWithLengthItem getCustomLetter() {
        return customLetter;
    }

    private AdditionWithLengthItem customLetter;

    /**
     * 数字蜡烛
     */
    private AddtionDigitalCandleItem digitalCandle;

    public AdditionItem getTableware() {
        return tableware;
    }

    /**
     * 餐具
     */
    private AdditionItem tableware;

    private String label;

    private String summary;

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }

    public CakeAccessoryResult getResult() {
        return result;
    }

    /**
     * 最终选择结果
     */
    private CakeAccessoryResult result;


    public String getWishText() {
        return wishText;
    }

    /**
     * 祝福语
     */
    private String wishText;

    public int getMode() {
        return mode;
    }

    public AddtionDigitalCandleItem getDigitalCandle() {
        return digitalCandle;
    }

    /**
     * result decides which summary is built, so setting it switches the text from what is offered
     * to what was chosen.
     */
    public String getDescription() {
        if (result == null) {
            return buildAdditionSummary();
        } else {
            return buildResultSummary();
        }
    }

    private String buildResultSummary() {
        if (mode == 2 || mode == 3) {
            return "有祝福语";
        }

        StringBuilder builder = new StringBuilder();
        if (tableware != null) {
            // A count of -1 means an unspecified number of sets.
            if (tableware.getCount() == -1) {
                builder.append("若干套餐具、");
            } else {
                // Chosen sets are the free count plus result.getAccessoryType(), so 2 free and 1
                // extra gives 餐具3套. 0 and 0 gives 无餐具.
                if (tableware.getCount() == 0 && result.getAccessoryType() == 0) {
                    builder.append("无餐具、");
                } else {
                    builder.append("餐具" + (tableware.getCount() + result.getAccessoryType()) + "套、");
                }
            }
        }
        if (freeCandle != null) {
            // A candle counts as present when the user took one (quantity 1) or one comes free.
            if (result.getQuantity() == 1 || freeCandle.getCount() != 0) {
                builder.append("有蜡烛、");
            } else {
                builder.append("无蜡烛、");
            }
        }
        if (customText != null || customLetter != null) {
            // Custom text counts when the result holds a non-zero duration or score, or when
            // either offered item has a non-zero count.
            if (result.getDuration() != 0 || result.getScore() != 0) {
                builder.append("有定制语、");
            } else if (customText != null && customText.getCount() != 0) {
                builder.append("有定制语、");
            } else if (customLetter != null && customLetter.getCount() != 0) {
                builder.append("有定制语、");
            }
        }
        // extraIds are counted as free digital candles and selectedIds as paid ones, each by list
        // size.
        if (result != null && result.getExtraIds() != null && result.getExtraIds().size() != 0) {
            builder.append("有免费数字蜡烛" + result.getExtraIds().size() + "支、");
        }
        if (result != null && result.getSelectedIds() != null && result.getSelectedIds().size() != 0) {
            builder.append("收费数字蜡烛" + result.getSelectedIds().size() + "支、");
        }

        // 去掉末尾的分隔符
        String ret = builder.toString();
        // Every appended part ends with 、, so dropping the last character removes the trailing
        // separator. With nothing appended, the empty string is returned.
        if (ret.length() > 1) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    private String buildAdditionSummary() {
        if (mode == 2 || mode == 3) {
            return "可以留祝福语";
        }


        StringBuilder builder = new StringBuilder();
        if (tableware != null) {
            // Counts other than 0 and -1 are shown as a number of free sets.
            if (tableware.getCount() != 0 && tableware.getCount() != -1) {
                builder.append("赠送餐具" + tableware.getCount() + "套、");
            } else {
                if (tableware.getCount() == -1) {
                    builder.append("若干套赠送餐具、");
                } else {
                    builder.append("不提供餐具、");
                }
            }
        }
        if (freeCandle != null) {
            if (freeCandle.getCount() != 0) {
                builder.append("有免费蜡烛、");
            } else {
                builder.append("无免费蜡烛、");
            }
        }
        // Either item with a count or a price counts, so a paid-only option is still offered.
        if ((customText != null && (customText.getCount() != 0||customText.getPrice()!=0))
                || (customLetter != null && (customLetter.getCount() != 0||customLetter.getPrice()!=0))) {
            builder.append("可以写定制语、");
        }

        // 去掉末尾的分隔符
        String ret = builder.toString();
        // Drops the trailing 、 as in buildResultSummary.
        if (ret.length() > 1) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFreeCandle(AdditionItem freeCandle) {
        this.freeCandle = freeCandle;
    }

    public void setTableware(AdditionItem tableware) {
        this.tableware = tableware;
    }

    public void setDigitalCandle(AddtionDigitalCandleItem digitalCandle) {
        this.digitalCandle = digitalCandle;
    }

    public void setCustomText(AdditionWithLengthItem customText) {
        this.customText = customText;
    }

    public void setCustomLetter(AdditionWithLengthItem customLetter) {
        this.customLetter = customLetter;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWishText(String wishText) {
        this.wishText = wishText;
    }

    public void setResult(CakeAccessoryResult result) {
        this.result = result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        CakeAccessoryEntity entity = null;
        try {
            // super.clone copies fields shallowly, so each nested item is cloned in turn to keep
            // the copy's choices apart from the original's. Strings are immutable and can be
            // shared.
            entity = (CakeAccessoryEntity) super.clone();
            if (tableware != null) {
                entity.tableware = (AdditionItem) tableware.clone();
            }
            if (freeCandle != null) {
                entity.freeCandle = (AdditionItem) freeCandle.clone();
            }
            if (customLetter != null) {
                entity.customLetter = (AdditionWithLengthItem) customLetter.clone();
            }
            if (customText != null) {
                entity.customText = (AdditionWithLengthItem) customText.clone();
            }
            if (digitalCandle != null) {
                entity.digitalCandle = (AddtionDigitalCandleItem) digitalCandle.clone();
            }
            if (result != null) {
                entity.result = (CakeAccessoryResult) result.clone();
            }
        } catch (Exception e) {

        }
        // If any clone step throws, the exception is swallowed. The partly built copy is returned,
        // or null if super.clone itself failed.
        return entity;
    }

    private static final long serialVersionUID = 1790053280467957708L;

    private String note;
    private AdditionWithLengthItem chocolate;
    private String tip;

    /**
     * Returns the same tableware field as getTableware.
     */
    public AdditionItem getAccessory() {
        return tableware;
    }

    /**
     * Returns the same result field as getResult.
     */
    public CakeAccessoryResult getAccessoryResult() {
        return result;
    }

    public String getNote() {
        return note;
    }

    public void setAccessoryResult(CakeAccessoryResult result) {
        this.result = result;
    }

    public void setCandle(AdditionItem freeCandle) {
        this.freeCandle = freeCandle;
    }

    /**
     * setCard writes customText and setChocolateBrand writes customLetter, so the server names
     * feed the same summary fields.
     */
    public void setCard(AdditionWithLengthItem customText) {
        this.customText = customText;
    }

    public void setChocolate(AdditionWithLengthItem chocolate) {
        this.chocolate = chocolate;
    }

    public void setChocolateBrand(AdditionWithLengthItem customLetter) {
        this.customLetter = customLetter;
    }

    public void setDishware(AdditionItem tableware) {
        this.tableware = tableware;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * setTitle writes label, and setType writes mode, which picks the wish-text-only summaries.
     */
    public void setTitle(String label) {
        this.label = label;
    }

    public void setType(int mode) {
        this.mode = mode;
    }
}
