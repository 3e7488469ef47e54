package com.telvito.birthdayplus.utils;

/**
 * 提醒设置
 */
public enum AlarmSetting {
	/**
	 * Each flag is 1 << days in advance (7 days gives 0x80), so settings OR together into one int;
	 * ALARM_NONE adds no bit.
	 */
	ALARM_NONE(-1, 0, "不提醒"),

	IN_ADVANCE_0(0, 0x1, "生日当天"),

	IN_ADVANCE_1(1, 0x2, "提前1天"),

	IN_ADVANCE_3(3, 0x8, "提前3天"),

	IN_ADVANCE_5(5, 0x20, "提前5天"),

	IN_ADVANCE_7(7, 0x80, "提前7天"),

	IN_ADVANCE_15(15, 0x8000, "提前15天"),

	IN_ADVANCE_30(30, 0x40000000, "提前30天");

	private int flags;
	private String label;

	/**
	 * @param flags
	 *            根据num算出来的
	 */
	private AlarmSetting(int num, int flags, String label) {
		this.flags = flags;
		this.label = label;
	}

	public int getFlags() {
		return flags;
	}

	/** The flag bit under the name the add and alarm screens use. */
	public int getValue() {
		return flags;
	}

	public String getName() {
		return label;
	}

	public String getLabel() {
		return label;
	}
}
