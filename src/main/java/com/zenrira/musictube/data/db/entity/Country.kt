/*
 * Country entry parsed from JSON, with its code under the key "Code" and its display name under
 * "Nation". The companion also holds a shared map from lowercase two-letter codes to flag drawable
 * resource ids, so a code can be looked up there to get an image.
 */
package com.zenrira.musictube.data.db.entity

import com.google.gson.annotations.SerializedName
import com.zenrira.musictube.R

class Country{
    @SerializedName("Code")
    var code = ""
    @SerializedName("Nation")
    var name = ""

    /**
     * Through this empty constructor Gson gets an instance with both fields as empty strings, so a
     * JSON object that lacks a key leaves that field empty rather than null.
     */
    constructor()

    constructor(code: String, name: String){
        this.code = code
        this.name = name
    }

    companion object{
        /**
         * Keys are lowercase, so looking up "AR" or any code not listed returns null. Being a
         * HashMap held in a val, its entries can still be added or removed at runtime by any
         * caller.
         */
        val COUNTRY_FLAG = hashMapOf(
                "ar" to R.drawable.flag_ar, "au" to R.drawable.flag_au,
                "be" to R.drawable.flag_be, "bo" to R.drawable.flag_bo,
                "br" to R.drawable.flag_br, "bn" to R.drawable.flag_bn,
                "bg" to R.drawable.flag_bg,"kh" to R.drawable.flag_kh,
                "ca" to R.drawable.flag_ca, "cl" to R.drawable.flag_cl,
                "cy" to R.drawable.flag_cy, "cz" to R.drawable.flag_cz,
                "dk" to R.drawable.flag_dk, "do" to R.drawable.flag_do,
                "ec" to R.drawable.flag_ec, "sv" to R.drawable.flag_sv,
                "ee" to R.drawable.flag_ee, "fi" to R.drawable.flag_fl,
                "fr" to R.drawable.flag_fr, "de" to R.drawable.flag_de,
                "gr" to R.drawable.flag_gr, "gt" to R.drawable.flag_gt,
                "hn" to R.drawable.flag_hn, "hk" to R.drawable.flag_hk,
                "hu" to R.drawable.flag_hu, "ie" to R.drawable.flag_ie,
                "it" to R.drawable.flag_it, "jp" to R.drawable.flag_jp,
                "la" to R.drawable.flag_la, "lv" to R.drawable.flag_lv,
                "lt" to R.drawable.flag_lt, "lu" to R.drawable.flag_lu,
                "mo" to R.drawable.flag_mo, "my" to R.drawable.flag_my,
                "mt" to R.drawable.flag_mt, "mx" to R.drawable.flag_mx,
                "nl" to R.drawable.flag_nl, "nz" to R.drawable.flag_nz,
                "ni" to R.drawable.flag_ni, "no" to R.drawable.flag_no,
                "pa" to R.drawable.flag_pa, "py" to R.drawable.flag_py,
                "pe" to R.drawable.flag_pe, "ph" to R.drawable.flag_ph,
                "pl" to R.drawable.flag_pl, "pt" to R.drawable.flag_pt,
                "ro" to R.drawable.flag_ro, "sg" to R.drawable.flag_sg,
                "sk" to R.drawable.flag_sk, "si" to R.drawable.flag_si,
                "es" to R.drawable.flag_es, "lk" to R.drawable.flag_lk,
                "se" to R.drawable.flag_se, "ch" to R.drawable.flag_ch,
                "tw" to R.drawable.flag_tw, "th" to R.drawable.flag_th,
                "gb" to R.drawable.flag_gb, "us" to R.drawable.flag_us,
                "ve" to R.drawable.flag_ve, "vn" to R.drawable.flag_vn


        )
    }
}
