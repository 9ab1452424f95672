/*
 * Fetches background musics from plot/getBgMusics with no parameters. Bean holds every music plus
 * the list of type names. Each Data carries id, name, type and url, and can be written into a
 * Parcel and rebuilt from one, so a music can cross between screens. The Parcel constructor must
 * read in exactly the order that writeToParcel writes.
 */
package com.melnenix.liveai.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 剧情背景音乐列表
 *
 * Java, because callers read a music both as Kotlin properties (id, name, type) and through
 * getters (getId(), getName(), getUrl()). A music is Parcelable: the picker passes the selected
 * one back in an Intent and hands the lists to its pages in arguments.
 */
public final class PlotGetBgMusicsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "plot/getBgMusics";
    }

    /**
     * All musics, and the music types, one picker tab each (a music belongs to the tab whose name
     * equals its type).
     */
    public static class Bean {
        private List<Data> list;
        private List<String> types;

        public List<Data> getList() {
            return list;
        }

        public List<String> getTypes() {
            return types;
        }
    }

    public static class Data implements Parcelable {
        private Integer id;
        private String name;
        private String type;
        private String url;

        public Data() {
        }

        /**
         * Reads the presence flag first: a 0 leaves id null, otherwise the next int is the id.
         * Then name, type and url follow in the order they were written.
         */
        protected Data(Parcel in) {
            id = in.readInt() == 0 ? null : in.readInt();
            name = in.readString();
            type = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A leading flag marks whether the id is present.
            if (id == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                dest.writeInt(id);
            }
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // Only ints and strings are written, with no file descriptors, so there are no special
            // contents to report.
            return 0;
        }

        /**
         * Android rebuilds a Data, or makes an array of them, through this field. It must stay
         * public static final and keep the name CREATOR.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /** The music file to play or download. */
        public String getUrl() {
            return url;
        }
    }
}
