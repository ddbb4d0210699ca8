/*
 * RecordUploader sends toEventJson's output; a JSONException there drops the record unsent.
 */
package cn.obvotor.module.collect.core.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可上传的记录：toEventJson 是发往后台的形式 {"类型": {...}}
 */
public interface JsonRecord {

    JSONObject toJsonObject() throws JSONException;

    JSONObject toEventJson() throws JSONException;
}
