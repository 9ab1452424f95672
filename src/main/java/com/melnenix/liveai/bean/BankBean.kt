/*
 * Holds a fixed catalogue of banks, grouped under index letters, for the app to show or pass
 * between Android components. The catalogue is one list built when the object is first used; each
 * group carries a letter and its bank entries, and each entry carries a display text, a short code
 * value and a drawable resource id. getBankList hands out that list, and the nested BeanItem and
 * Data types turn themselves into a Parcel and back. A group writes its letter, then its entries
 * in order, and each entry writes its own fields.
 */
package com.melnenix.liveai.bean

import android.os.Parcel
import android.os.Parcelable

import com.melnenix.liveai.R

import androidx.annotation.DrawableRes

/**
 * Kotlin creates this singleton once, on first access, so BANK_LIST is built before getBankList
 * can return it even though it is declared below the function.
 */
object BankBean {

    /**
     * Returns the shared list itself, not a copy: the list is a mutable ArrayList and every
     * BeanItem and Data field is a var, so a caller that adds, removes or edits entries changes
     * what every later caller sees.
     */
    fun getBankList(): ArrayList<BeanItem> {
        return BANK_LIST
    }

    /**
     * Thirteen groups in ascending letter order, A through Z, with no group for letters such as I,
     * M or O. Within a group the entries keep the order written here, and that order is what
     * getBankList exposes.
     */
    private val BANK_LIST = arrayListOf(
        BeanItem(
            letter = "A",
            data = arrayListOf(
                Data(text = "安阳银行", value = "AYCB", drawableResId = R.mipmap.aycb),
                Data(text = "安徽省农村信用社", value = "ARCU", drawableResId = R.mipmap.arcu),
                Data(text = "鞍山银行", value = "ASCB", drawableResId = R.mipmap.ascb)
            )
        ),
        BeanItem(
            letter = "B",
            data = arrayListOf(
                Data(text = "包商银行", value = "BSB", drawableResId = R.mipmap.bsb),
                Data(text = "北京银行", value = "BJBANK", drawableResId = R.mipmap.bjbank),
                Data(text = "北京农商银行", value = "BJRCB", drawableResId = R.mipmap.bjrcb),
                Data(text = "渤海银行", value = "BOHAIB", drawableResId = R.mipmap.bohaib)
            )
        ),
        BeanItem(
            letter = "C",
            data = arrayListOf(
                Data(text = "城市商业银行资金清算中心", value = "CBBQS", drawableResId = R.mipmap.cbbqs),
                Data(text = "长沙银行", value = "CSCB", drawableResId = R.mipmap.cscb),
                Data(text = "朝阳银行", value = "BOCY", drawableResId = R.mipmap.bocy),
                Data(text = "成都农商银行", value = "CDRCB", drawableResId = R.mipmap.cdrcb),
                Data(text = "承德银行", value = "BOCD", drawableResId = R.mipmap.bocd),
                Data(text = "成都银行", value = "CDCB", drawableResId = R.mipmap.cdcb),
                Data(text = "沧州银行", value = "CZCCB", drawableResId = R.mipmap.czccb),
                Data(text = "重庆银行", value = "CQBANK", drawableResId = R.mipmap.cqbank),
                Data(text = "重庆农村商业银行", value = "CRCBANK", drawableResId = R.mipmap.crcbank),
                Data(text = "重庆三峡银行", value = "CCQTGB", drawableResId = R.mipmap.ccqtgb),
                Data(text = "常熟农村商业银行", value = "CSRCB", drawableResId = R.mipmap.csrcb),
                Data(text = "常州农村信用联社", value = "CZRCB", drawableResId = R.mipmap.czccb)
            )
        ),
        BeanItem(
            letter = "D",
            data = arrayListOf(
                Data(text = "大连银行", value = "DLB", drawableResId = R.mipmap.dlb),
                Data(text = "德州银行", value = "DZBANK", drawableResId = R.mipmap.dzbank),
                Data(text = "东莞农村商业银行", value = "DRCBCL", drawableResId = R.mipmap.drcbcl),
                Data(text = "东亚银行", value = "HKBEA", drawableResId = R.mipmap.hkbea),
                Data(text = "东莞银行", value = "BOD", drawableResId = R.mipmap.bod),
                Data(text = "东营市商业银行", value = "DYCCB", drawableResId = R.mipmap.dyccb),
                Data(text = "德阳商业银行", value = "DYCB", drawableResId = R.mipmap.dycb),
                Data(text = "丹东银行", value = "BODD", drawableResId = R.mipmap.bodd)
            )
        ),
        BeanItem(
            letter = "E",
            data = arrayListOf(
                Data(text = "鄂尔多斯银行", value = "ORBANK", drawableResId = R.mipmap.orbank)
            )
        ),
        BeanItem(
            letter = "F",
            data = arrayListOf(
                Data(text = "福建海峡银行", value = "FJHXBC", drawableResId = R.mipmap.fjhxbc),
                Data(text = "抚顺银行", value = "FSCB", drawableResId = R.mipmap.fscb),
                Data(text = "阜新银行", value = "FXCB", drawableResId = R.mipmap.fxcb),
                Data(text = "富滇银行", value = "FDB", drawableResId = R.mipmap.fdb)
            )
        ),
        BeanItem(
            letter = "G",
            data = arrayListOf(
                Data(text = "国家开发银行", value = "CDB", drawableResId = R.mipmap.cdb),
                Data(text = "广发银行", value = "GDB", drawableResId = R.mipmap.gdb),
                Data(text = "贵阳市商业银行", value = "GYCB", drawableResId = R.mipmap.gycb),
                Data(text = "广东省农村信用社联合社", value = "GDRCC", drawableResId = R.mipmap.gdrcc),
                Data(text = "广州银行", value = "GCB", drawableResId = R.mipmap.gcb),
                Data(text = "桂林银行", value = "GLBANK", drawableResId = R.mipmap.glbank),
                Data(text = "贵州省农村信用社", value = "GZRCU", drawableResId = R.mipmap.gzrcu),
                Data(text = "赣州银行", value = "GZB", drawableResId = R.mipmap.gzb),
                Data(text = "广西北部湾银行", value = "BGB", drawableResId = R.mipmap.bgb),
                Data(text = "广州农商银行", value = "GRCB", drawableResId = R.mipmap.grcb),
                Data(text = "甘肃省农村信用", value = "GSRCU", drawableResId = R.mipmap.gsrcu),
                Data(text = "广西省农村信用", value = "GXRCU", drawableResId = R.mipmap.gxrcu),
                Data(text = "广东南粤银行", value = "NYNB", drawableResId = R.mipmap.nynb)
            )
        ),
        BeanItem(
            letter = "H",
            data = arrayListOf(
                Data(text = "华夏银行", value = "HXBANK", drawableResId = R.mipmap.hxbank),
                Data(text = "恒丰银行", value = "EGBANK", drawableResId = R.mipmap.egbank),
                Data(text = "汇丰银行", value = "HSBC", drawableResId = R.mipmap.gsrcu),
                Data(text = "恒生银行", value = "HSBL", drawableResId = R.mipmap.hsbl),
                Data(text = "杭州银行", value = "HZCB", drawableResId = R.mipmap.hzcb),
                Data(text = "哈尔滨银行", value = "HRBCB", drawableResId = R.mipmap.hrbcb),
                Data(text = "花旗银行", value = "CITIBANK", drawableResId = R.mipmap.citibank),
                Data(text = "葫芦岛银行", value = "HLDBK", drawableResId = R.mipmap.hldbk),
                Data(text = "河南省农村信用", value = "HNRCU", drawableResId = R.mipmap.hnrcu),
                Data(text = "汉口银行", value = "HKB", drawableResId = R.mipmap.hkb),
                Data(text = "湖州市商业银行", value = "HZCCB", drawableResId = R.mipmap.hzccb),
                Data(text = "河北银行", value = "BHB", drawableResId = R.mipmap.bhb),
                Data(text = "华融湘江银行", value = "HRXJB", drawableResId = R.mipmap.hrxjb),
                Data(text = "河北省农村信用社", value = "HBRCU", drawableResId = R.mipmap.hbrcu),
                Data(text = "湖北银行黄石分行", value = "HBHSBANK", drawableResId = R.mipmap.hbrcu),
                Data(text = "湖北银行宜昌分行", value = "HBYCBANK", drawableResId = R.mipmap.hdbank),
                Data(text = "邯郸银行", value = "HDBANK", drawableResId = R.mipmap.hdbank),
                Data(text = "衡水银行", value = "HSBK", drawableResId = R.mipmap.hsbk),
                Data(text = "湖北银行", value = "HBC", drawableResId = R.mipmap.hbc),
                Data(text = "湖北省农村信用社", value = "HURCB", drawableResId = R.mipmap.hurcb),
                Data(text = "湖南省农村信用社", value = "HNRCC", drawableResId = R.mipmap.hnrcc)
            )
        ),
        BeanItem(
            letter = "J",
            data = arrayListOf(
                Data(text = "交通银行", value = "COMM", drawableResId = R.mipmap.comm),
                Data(text = "江苏银行", value = "JSBANK", drawableResId = R.mipmap.jsbank),
                Data(text = "嘉兴银行", value = "JXBANK", drawableResId = R.mipmap.jxbank),
                Data(text = "晋城银行", value = "JINCHB", drawableResId = R.mipmap.jinchb),
                Data(text = "江苏省农村信用联合社", value = "JSRCU", drawableResId = R.mipmap.jsrcu),
                Data(text = "晋中市商业银行", value = "JZBANK", drawableResId = R.mipmap.jzbank),
                Data(text = "吉林银行", value = "JLBANK", drawableResId = R.mipmap.jlbank),
                Data(text = "晋商银行", value = "JSB", drawableResId = R.mipmap.jsb),
                Data(text = "吉林农信", value = "JLRCU", drawableResId = R.mipmap.jlrcu),
                Data(text = "江苏太仓农村商业银行", value = "TCRCB", drawableResId = R.mipmap.tcrcb),
                Data(text = "江苏江阴农村商业银行", value = "JRCB", drawableResId = R.mipmap.jrcb),
                Data(text = "锦州银行", value = "BOJZ", drawableResId = R.mipmap.bojz),
                Data(text = "九江银行", value = "JJBANK", drawableResId = R.mipmap.jjbank),
                Data(text = "江西省农村信用", value = "JXRCU", drawableResId = R.mipmap.jxrcu),
                Data(text = "济宁银行", value = "JNBANK", drawableResId = R.mipmap.jnbank),
                Data(text = "金华银行", value = "JHBANK", drawableResId = R.mipmap.jhbank)
            )
        ),
        BeanItem(
            letter = "K",
            data = arrayListOf(
                Data(text = "昆仑银行", value = "KLB", drawableResId = R.mipmap.klb),
                Data(text = "库尔勒市商业银行", value = "KORLABANK", drawableResId = R.mipmap.korlabank),
                Data(text = "昆山农村商业银行", value = "KSRB", drawableResId = R.mipmap.ksrb),
                Data(text = "开封市商业银行", value = "CBKF", drawableResId = R.mipmap.cbkf)
            )
        ),
        BeanItem(
            letter = "L",
            data = arrayListOf(
                Data(text = "龙江银行", value = "DAQINGB", drawableResId = R.mipmap.daqingb),
                Data(text = "辽阳市商业银行", value = "LYCB", drawableResId = R.mipmap.lycb),
                Data(text = "廊坊银行", value = "LANGFB", drawableResId = R.mipmap.langfb),
                Data(text = "莱商银行", value = "LSBANK", drawableResId = R.mipmap.lsbank),
                Data(text = "乐山市商业银行", value = "LSCCB", drawableResId = R.mipmap.lsccb),
                Data(text = "临商银行", value = "LSBC", drawableResId = R.mipmap.lsbc),
                Data(text = "兰州银行", value = "LZYH", drawableResId = R.mipmap.lzyh),
                Data(text = "洛阳银行", value = "LYBANK", drawableResId = R.mipmap.lybank)
            )
        ),
        BeanItem(
            letter = "N",
            data = arrayListOf(
                Data(text = "宁波银行", value = "NBBANK", drawableResId = R.mipmap.nbbank),
                Data(text = "南京银行", value = "NJCB", drawableResId = R.mipmap.njcb),
                Data(text = "南昌银行", value = "NCB", drawableResId = R.mipmap.ncb),
                Data(text = "南海农村信用联社", value = "NHB", drawableResId = R.mipmap.nhb),
                Data(text = "宁夏银行", value = "NXBANK", drawableResId = R.mipmap.nxbank),
                Data(text = "宁夏黄河农村商业银行", value = "NXRCU", drawableResId = R.mipmap.nxrcu),
                Data(text = "内蒙古银行", value = "H3CB", drawableResId = R.mipmap.h3cb)
            )
        ),
        BeanItem(
            letter = "Z",
            data = arrayListOf(
                Data(text = "中国工商银行", value = "ICBC", drawableResId = R.mipmap.icbc),
                Data(text = "中国农业银行", value = "ABC", drawableResId = R.mipmap.abc),
                Data(text = "中国银行", value = "BOC", drawableResId = R.mipmap.boc),
                Data(text = "中国建设银行", value = "CCB", drawableResId = R.mipmap.ccb),
                Data(text = "中国邮政储蓄银行", value = "PSBC", drawableResId = R.mipmap.psbc),
                Data(text = "招商银行", value = "CMB", drawableResId = R.mipmap.cmb),
                Data(text = "中国民生银行", value = "CMBC", drawableResId = R.mipmap.cmbc),
                Data(text = "遵义市商业银行", value = "ZYCBANK", drawableResId = R.mipmap.zycbank),
                Data(text = "浙江泰隆商业银行", value = "ZJTLCB", drawableResId = R.mipmap.zjtlcb),
                Data(text = "渣打银行", value = "SCNAMK", drawableResId = R.mipmap.scnamk),
                Data(text = "浙江民泰商业银行", value = "MTBANK", drawableResId = R.mipmap.mtbank),
                Data(text = "浙江稠州商业银行", value = "CZCB", drawableResId = R.mipmap.czcb),
                Data(text = "张家港农村商业银行", value = "ZRCBANK", drawableResId = R.mipmap.zrcbank),
                Data(text = "自贡市商业银行", value = "ZGCCB", drawableResId = R.mipmap.zgccb),
                Data(text = "浙江省农村信用社联合社", value = "ZJNX", drawableResId = R.mipmap.zjnk),
                Data(text = "驻马店银行", value = "BZMD", drawableResId = R.mipmap.bzmd),
                Data(text = "中山小榄村镇银行", value = "XLBANK", drawableResId = R.mipmap.xlbank),
                Data(text = "郑州银行", value = "ZZBANK", drawableResId = R.mipmap.zzbank),
                Data(text = "张家口市商业银行", value = "ZJKCCB", drawableResId = R.mipmap.zjkccb),
                Data(text = "周口银行", value = "BOZK", drawableResId = R.mipmap.bozk),
                Data(text = "中信银行", value = "CITIC", drawableResId = R.mipmap.citic),
                Data(text = "中国光大银行", value = "CEB", drawableResId = R.mipmap.ceb),
                Data(text = "浙商银行", value = "CZBANK", drawableResId = R.mipmap.czbank)
            )
        )
    )

    /**
     * One index group. Both fields are nullable, and the Parcel format keeps null apart from
     * empty: a null list writes only a 0 marker, while an empty list writes 1 and then a count of
     * 0. For example, letter "A" with entries [d, null] writes "A", 1, 2, 1, the fields of d, 0.
     */
    data class BeanItem(
        var letter: String? = "",
        var data: List<Data?>? = listOf()
    ) : Parcelable {
        // Rebuilds a group by reading values in exactly the order writeToParcel wrote them:
        // letter, presence marker, count, then one marker per entry. Any change to one side must
        // be mirrored in the other, or every later read in the same Parcel shifts and returns
        // wrong values.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) {
                // A 0 marker means the list was null when written, so the group gets null data,
                // not the empty default.
                null
            } else {
                // The count comes right after the 1 marker. A written empty list gives count 0, so
                // the loop is skipped and an empty list comes back, not null.
                val count = parcel.readInt()
                // The list read back is always an ArrayList, whatever List type was written.
                val list = ArrayList<Data?>(count)
                for (i in 0 until count) {
                    // Each slot has its own marker: 0 keeps a null entry at that position, and 1
                    // means a full Data record follows, read by Data's own creator so its field
                    // order stays in one place.
                    list.add(if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel))
                }
                list
            }
        ) {
        }

        // The write side of the format that the Parcel constructor reads. The letter goes first,
        // and readString can give back null for a null letter.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(letter)
            // Each nullable value is preceded by a 0 (null) / 1 (present) marker.
            val items = data
            // The list is copied to a local first, so the null check and the writes use the same
            // reference even though data is a var.
            if (items == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The size is written before the entries so the reader knows how many
                // marker-and-record slots to read.
                parcel.writeInt(items.size)
                for (item in items) {
                    if (item == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        // Delegates to Data so the entry layout is defined once. The same flags
                        // are passed through.
                        item.writeToParcel(parcel, flags)
                    }
                }
            }
        }

        // Returns 0 because neither this type nor Data writes file descriptors into the Parcel.
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BeanItem> {
                override fun createFromParcel(parcel: Parcel): BeanItem {
                    return BeanItem(parcel)
                }

                // Only sizes a typed array for the framework; every slot starts as null.
                override fun newArray(size: Int): Array<BeanItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One bank entry: display text, a short code in value, and a drawable resource id. Equality,
     * as a data class, compares all three fields, so two entries with the same text and code but
     * different ids are not equal. Every catalogue entry supplies an id, but the type still allows
     * null and encodes it with a marker.
     */
    data class Data(
        var text: String? = "",
        var value: String? = "",
        @DrawableRes var drawableResId: Int?
    ) : Parcelable {
        /**
         * Reads text, then value, then the id marker, matching writeToParcel. The second readInt
         * runs only when the marker is 1. For example, the ints 1, 7 give id 7, while a lone 0
         * gives a null id and consumes one int only.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * Text and value are written as plain strings with no marker, since Parcel strings can
         * already carry null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(value)
            // A 0 marks a missing resource id; otherwise 1 is followed by the id.
            val resId = drawableResId
            // The id is copied to a local so the smart cast to Int holds for the write below.
            if (resId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(resId)
            }
        }

        /**
         * Returns 0 for the same reason as in BeanItem: the record holds only strings and ints.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Static CREATOR for the framework; BeanItem's Parcel constructor also calls it
             * directly for each present entry.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    return Data(parcel)
                }

                // Gives the framework an empty typed array to fill; each slot is null until
                // filled.
                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A named subclass of ArrayList<BeanItem>. Every override below only calls the ArrayList
     * version, so it behaves like a plain ArrayList of groups; lookups use BeanItem data-class
     * equality, which compares letter and the full entry list.
     */
    class Bean : java.util.ArrayList<BeanItem>() {
        /**
         * Reports the backing ArrayList's element count unchanged.
         */
        override val size: Int
            get() = super.size

        /**
         * Matches by content, not identity: a new BeanItem with the same letter and equal entries
         * counts as contained.
         */
        override fun contains(element: BeanItem): Boolean {
            return super.contains(element)
        }

        /**
         * Returns the first position whose group equals element by content, or -1 if none does,
         * the ArrayList contract.
         */
        override fun indexOf(element: BeanItem): Int {
            return super.indexOf(element)
        }

        /**
         * Same content match as indexOf, but scans from the end, so with duplicate groups it gives
         * the last position.
         */
        override fun lastIndexOf(element: BeanItem): Int {
            return super.lastIndexOf(element)
        }

        /**
         * Removes the first group equal to element and reports whether one was found. It is kept
         * apart from removeAt because Kotlin treats removal by element and removal by position as
         * separate members.
         */
        override fun remove(element: BeanItem): Boolean {
            return super.remove(element)
        }

        /**
         * Removes by position and returns the removed group. An index outside 0 until size throws
         * IndexOutOfBoundsException, as ArrayList does.
         */
        override fun removeAt(index: Int): BeanItem {
            return super.removeAt(index)
        }
    }


}
