/*
 * Carries a status code, a status message and a list of items, and can be passed between Android
 * components as a Parcelable. Each item holds an id, time, title, title image and a content
 * string. getRealContent parses that content as JSON into a Content with detail text and image url
 * maps. Each Parcelable type here writes its fields in writeToParcel and reads them back in the
 * same order in its Parcel constructor, so the two methods must change together.
 */
package com.quameto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class CarModelContent implements Parcelable {

    public int status;
    public String statusmsg;
    public List<CarModeItemEntity> result;

    public CarModelContent(Parcel in) {
        // Reads in the same order that writeToParcel writes: result, then status, then statusmsg.
        result = in.readArrayList(CarModeItemEntity.class.getClassLoader());
        status = in.readInt();
        statusmsg = in.readString();
    }

    /**
     * getCode/setCode and getMsg/setMsg are alternate names for status and statusmsg.
     */
    public int getCode() {
        return status;
    }

    public void setCode(int code) {
        this.status = code;
    }

    public String getMsg() {
        return statusmsg;
    }

    public void setMsg(String msg) {
        this.statusmsg = msg;
    }

    @Override
    public String toString() {
        return "CarModelContent{" +
                "code=" + status +
                ", msg='" + statusmsg + '\'' +
                ", result=" + result +
                '}';
    }

    public static class CarModeItemEntity implements Parcelable {
        public String id;
        public long time;
        public String title;
        public String titleimg;
        public String content;

        public CarModeItemEntity(Parcel in) {
            id = in.readString();
            time = in.readLong();
            title = in.readString();
            titleimg = in.readString();
            content = in.readString();
        }

        public Content getRealContent() {
            Gson gson = new Gson();
            Content accept = null;
            try {
                // A null content string or a parse failure both give null, and the exception is
                // discarded, so callers must check the result.
                accept = gson.fromJson(content, Content.class);
            } catch (Exception e) {
            }
            return accept;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the CarModeItemEntity(Parcel) constructor: id, time,
            // title, titleimg, content.
            dest.writeString(id);
            dest.writeLong(time);
            dest.writeString(title);
            dest.writeString(titleimg);
            dest.writeString(content);
        }

        public static final Creator<CarModeItemEntity> CREATOR = new Creator<CarModeItemEntity>() {
            @Override
            public CarModeItemEntity createFromParcel(Parcel in) {
                return new CarModeItemEntity(in);
            }

            @Override
            public CarModeItemEntity[] newArray(int size) {
                return new CarModeItemEntity[size];
            }
        };
    }

    public static class Content implements Parcelable {

        public String detail;
        public HashMap<String, String>[] imgurls;

        public Content(Parcel in) {
            detail = in.readString();
            // readArray returns Object[], so the elements are copied one by one into a typed
            // HashMap array. Every element written must be a map, or the cast throws
            // ClassCastException.
            Object[] objArr = in.readArray(ClassLoader.getSystemClassLoader());
            imgurls = new HashMap[objArr.length];
            for (int i = 0; i < objArr.length; i++) {
                imgurls[i] = (HashMap) objArr[i];
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(detail);
            dest.writeArray(imgurls);
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // result must be non-null here, because toArray is called on it.
        dest.writeArray(result.toArray());
        dest.writeInt(status);
        dest.writeString(statusmsg);
    }

    public static final Creator<CarModelContent> CREATOR = new Creator<CarModelContent>() {
        @Override
        public CarModelContent createFromParcel(Parcel in) {
            return new CarModelContent(in);
        }

        @Override
        public CarModelContent[] newArray(int size) {
            return new CarModelContent[size];
        }
    };
}
