/*
 * Converts between Serializable objects and byte arrays with Java object streams. On failure it
 * logs and returns null instead of throwing.
 */
package com.tallano.location.toolkit.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableUtils {

	/**
	 * 反序列化
	 */
	@SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources" })
	public static <T> T getFromSerializableBytes(byte[] bits, Class<T> classType) {
		T result = null;
		if (null != bits) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bits);
			ObjectInputStream input = null;
			try {
				input = new ObjectInputStream(inputStream);
				Object o = input.readObject();
				// An object of the wrong type makes cast throw ClassCastException, which is caught
				// below, so the result stays null.
				result = classType.cast(o);
			} catch (Exception e) {
				LogUtil.e("[ASSERT]", "反序列化失败:" + Log.getStackTraceString(e));
			} finally {
				try {
					inputStream.close();
					input.close();
				} catch (Exception e) {
				}
			}

		}
		return result;
	}

	/**
	 * 序列化
	 */
	public static byte[] toSerializable(Serializable object) {
		// Stays null when writing fails, for example NotSerializableException (an IOException)
		// from a field in the object graph that is not serializable.
		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(byteArrayOutputStream);
			oos.writeObject(object);
			result = byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			LogUtil.e("[ASSERT]", "序列化失败:" + Log.getStackTraceString(e));
		} finally {
			try {
				byteArrayOutputStream.close();
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
