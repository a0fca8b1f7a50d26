/*
 * Holds one list entry: id, name, page path, category, type, mp3 path and icon resource, each with
 * a getter and setter. writeToParcel writes the seven fields in a fixed order and the Parcel
 * constructor reads them back in that same order. That pairing is what lets lists of entries
 * travel in Intent extras.
 */
package com.elbevik.fnafsongs12345.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song (or one category row) of the list; it crosses Intents as a Parcelable.
 */
public class ContentEntity implements Parcelable {
	private int id;
	private String name;
	private String path;
	private String category;
	private String type;
	private String pathMp3;
	/**
	 * A drawable resource id, not an image; the tests compare it with R.drawable values.
	 */
	private int resIcon;

	public ContentEntity() {
	}

	/**
	 * The read order must mirror writeToParcel field by field; changing one side only shifts every
	 * later value, so for example a string would be read where an int was written.
	 */
	protected ContentEntity(Parcel in) {
		id = in.readInt();
		name = in.readString();
		path = in.readString();
		category = in.readString();
		type = in.readString();
		pathMp3 = in.readString();
		resIcon = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(category);
		dest.writeString(type);
		dest.writeString(pathMp3);
		dest.writeInt(resIcon);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * The platform looks this static field up by name to rebuild entries, for example in
	 * getParcelableArrayListExtra.
	 */
	public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
		@Override
		public ContentEntity createFromParcel(Parcel in) {
			return new ContentEntity(in);
		}

		@Override
		public ContentEntity[] newArray(int size) {
			return new ContentEntity[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPathMp3() {
		return pathMp3;
	}

	public void setPathMp3(String pathMp3) {
		this.pathMp3 = pathMp3;
	}

	public int getResIcon() {
		return resIcon;
	}

	public void setResIcon(int resIcon) {
		this.resIcon = resIcon;
	}
}
