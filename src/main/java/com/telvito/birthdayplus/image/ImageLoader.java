package com.telvito.birthdayplus.image;

public class ImageLoader {
}
