package com.telvito.birthdayplus.util;

public class UserManager {
}
