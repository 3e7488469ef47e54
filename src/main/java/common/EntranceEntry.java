package common;

public class EntranceEntry {




}
