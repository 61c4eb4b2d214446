/*
 * Parses server JSON with one shared Gson into a BaseBean typed with the caller's class or a List
 * of it. parseBaseBean, its two aliases and parseList build the parameterized Type and all go
 * through parse, which turns a failure into an empty BaseBean. The adapter factory makes an array
 * read as null wherever a plain object or value is expected.
 */
package com.core.framework.util;

import com.core.framework.app.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * 接口返回数据解析：整个返回体解析为BaseBean，info解析为调用方给出的类型
 */
public class ParserUtils {

	/**
	 * Reads an array where an object or value is expected as null: the server sends [] for an
	 * empty object.
	 */
	private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Class<? super T> rawType = type.getRawType();
			// Types that can hold an array (arrays, Object, collections and JSON trees) return
			// null, so Gson uses its usual adapter for them.
			if (rawType.isArray() || rawType == Object.class || Collection.class.isAssignableFrom(rawType)
					|| JsonElement.class.isAssignableFrom(rawType)) {
				return null;
			}
			// getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
			// use, so reading does not loop back here.
			final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			return new TypeAdapter<T>() {
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					delegate.write(out, value);
				}

				@Override
				public T read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.BEGIN_ARRAY) {
						// skipValue consumes the whole array, contents included, so the reader is
						// left at the next token.
						in.skipValue();
						return null;
					}
					return delegate.read(in);
				}
			};
		}
	}).create();

	/**
	 * Never null: input that does not parse gives an empty BaseBean (info null).
	 */
	public static <T> BaseBean<T> parseBaseBean(String json, Class<T> clazz) {
		return parse(json, TypeToken.getParameterized(BaseBean.class, clazz).getType());
	}

	public static <T> BaseBean<T> parseBean(String json, Class<T> clazz) {
		return parseBaseBean(json, clazz);
	}

	public static <T> BaseBean<T> parseObject(String json, Class<T> clazz) {
		return parseBaseBean(json, clazz);
	}

	/**
	 * Like parseBaseBean, but info holds a List of clazz (callers cast it to List).
	 */
	public static <T> BaseBean<T> parseList(String json, Class<T> clazz) {
		// For Foo.class the type is BaseBean<List<Foo>>.
		return parse(json, TypeToken.getParameterized(BaseBean.class,
				TypeToken.getParameterized(List.class, clazz).getType()).getType());
	}

	private static <T> BaseBean<T> parse(String json, Type type) {
		try {
			// fromJson returns null for null or empty input and throws JsonSyntaxException, a
			// RuntimeException, for malformed JSON; both cases end in the empty bean below.
			BaseBean<T> bean = gson.fromJson(json, type);
			if (bean != null) {
				return bean;
			}
		} catch (RuntimeException e) {
			LogUtil.error("parse failed: " + e);
		}
		return new BaseBean<T>();
	}

}
