/*
 * Holds a cached user record as serializable string fields. Each field defaults to an empty
 * string, so getters return "" rather than null until a setter stores something else. toJson
 * copies a fixed subset of fourteen fields into a JSONObject through addToJSON, which drops empty
 * values. prints builds a key=value text from a different subset. Java serialization covers all
 * twenty-seven fields, while neither text form does.
 */
package com.valnetec.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CCCacheUser implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Like each field below, starts as an empty string, so a new instance holds no nulls.
	 */
	private String ckid = "";

	private String st = "";
	private String un = "";
	private String ali = "";
	private String uid = "";
	private String sid = "";
	private String gen = "";
	private String dg = "";
	private String lev = "";
	private String coco = "";
	private String ava = "";
	private String atp = "";
	private String scr = "";
	private String ph = "";
	private String cd = "";
	private String tkn = "";
	private String pbg = "";
	private String vip = "";
	private String tuid = "";
	private String tun = "";
	private String aid = "";
	private String gt = "";
	private String qq = "";
	private String cert = "";
	private String adult = "";
	private String mal = "";
	private String thd = "";

	public String getCkid() {
		return ckid;
	}

	public void setCkid(String ckid) {
		this.ckid = ckid;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getUn() {
		return un;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public String getAli() {
		return ali;
	}

	public void setAli(String ali) {
		this.ali = ali;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getGen() {
		return gen;
	}

	public void setGen(String gen) {
		this.gen = gen;
	}

	public String getDg() {
		return dg;
	}

	public void setDg(String dg) {
		this.dg = dg;
	}

	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public String getCoco() {
		return coco;
	}

	public void setCoco(String coco) {
		this.coco = coco;
	}

	public String getAva() {
		return ava;
	}

	public void setAva(String ava) {
		this.ava = ava;
	}

	public String getAtp() {
		return atp;
	}

	public void setAtp(String atp) {
		this.atp = atp;
	}

	public String getScr() {
		return scr;
	}

	public void setScr(String scr) {
		this.scr = scr;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getTkn() {
		return tkn;
	}

	public void setTkn(String tkn) {
		this.tkn = tkn;
	}

	public String getPbg() {
		return pbg;
	}

	public void setPbg(String pbg) {
		this.pbg = pbg;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getTuid() {
		return tuid;
	}

	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public String getTun() {
		return tun;
	}

	public void setTun(String tun) {
		this.tun = tun;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getGt() {
		return gt;
	}

	public void setGt(String gt) {
		this.gt = gt;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMal() {
		return mal;
	}

	public void setMal(String mal) {
		this.mal = mal;
	}

	public String getThd() {
		return thd;
	}

	public void setThd(String thd) {
		this.thd = thd;
	}

	/**
	 * Writes ali, ava, atp, gt, uid, un, ph, coco, sid, tkn, adult, cert, mal and thd in that
	 * order; the other thirteen fields, ckid among them, never reach the JSON. For example, with
	 * only uid "42" and adult "1" set, the result is {"uid":"42","isadult":"1"}.
	 */
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();
		try {
			addToJSON(ret, "ali", ali);
			addToJSON(ret, "ava", ava);
			addToJSON(ret, "atp", atp);
			addToJSON(ret, "gt", gt);
			addToJSON(ret, "uid", uid);
			addToJSON(ret, "un", un);
			addToJSON(ret, "ph", ph);
			addToJSON(ret, "coco", coco);
			addToJSON(ret, "sid", sid);
			addToJSON(ret, "tkn", tkn);
			// The key differs from the field name here and for cert below, so readers of this JSON
			// must look for isadult and iscert.
			addToJSON(ret, "isadult", adult);
			addToJSON(ret, "iscert", cert);
			addToJSON(ret, "mal", mal);
			addToJSON(ret, "thd", thd);
		} catch (Exception e) {

		}
		// If a put throws, the exception is swallowed and the object comes back holding only the
		// keys added before the failure.
		return ret;
	}

	/**
	 * Skips null and empty strings, so an absent value leaves no key at all rather than an empty
	 * one; for example ph "" adds nothing while ph "123" adds "ph":"123".
	 */
	private void addToJSON(JSONObject obj, String key, String str)
			throws JSONException {
		if (str != null && str.length() > 0) {
			obj.put(key, str);
		}
	}

	/**
	 * Returns a newline-separated key=value dump that begins with two newlines and covers st
	 * through thd but not ckid, un, ali, uid, tuid, tun, aid, gt or qq. A field set to null prints
	 * as the text null, and adult and cert appear as isadult and iscert.
	 */
	public String prints() {
		return "\n\nst=" + st + "\nsid=" + sid + "\ngen=" + gen + "\ndg=" + dg
				+ "\nlev=" + lev + "\ncoco=" + coco + "\nava=" + ava
				+ "\natp=" + atp + "\nscr=" + scr + "\nph=" + ph + "\ncd="
				+ cd + "\ntkn=" + tkn + "\npbg=" + pbg
				+ "\nvip=" + vip + "\nisadult=" + adult + "\niscert=" + cert
				+ "\nmal=" + mal + "\nthd=" + thd + "\n";
	}

}
