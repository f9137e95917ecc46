/*
 * Parses a pay-history response into the inherited status and message plus a PayHistoryData that
 * holds a count and a list of PayHistoryModel records. jsonparser is the only method that fills
 * it, and a missing status, count, models array or entry key throws JSONException to the caller.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHistoryResponse extends Result {


	private static final long serialVersionUID = 1L;

	private PayHistoryData data ;

	public PayHistoryData getData() {
		return data;
	}

	public void jsonparser(JSONObject jsonObject)  throws JSONException {
		 
		setStatus(jsonObject.getString("status")) ;
		if(jsonObject.has("message")){
			setMessage(jsonObject.getString("message")) ;
		}
		PayHistoryData data = new PayHistoryData() ;
		List<PayHistoryModel> models = new ArrayList<PayHistoryModel>() ;
		// Without a data key, the stored PayHistoryData has a null count and null models.
		if(jsonObject.has("data")){
			JSONObject dataobject = jsonObject.getJSONObject("data") ;
			data.setCount(dataobject.getString("count"));
			// The models array is fetched before the count is checked, so a missing models key
			// throws even when count is "0".
			JSONArray modelarray = dataobject.getJSONArray("models") ;
			// A count of "0" skips the loop, and so does an empty array; in both cases setModels
			// is never called and models stays null. A nonempty array ends with the full list.
			if(!"0".equals(dataobject.getString("count"))){
				 for (int i = 0; i < modelarray.length(); i++) {
					 PayHistoryModel model = new PayHistoryModel() ;
					JSONObject object = modelarray.getJSONObject(i) ;
					model .setTrade_id(object.getString("trade_id"));
					model.setArticle_id(object.getString("article_id"));
					model.setCreattime(object.getString("creattime"));
					model.setFee(object.getString("fee"));
					model.setPaystatus(object.getString("paystatus"));
					model.setPaytime(object.getString("paytime"));
					model.setPaytype(object.getString("paytype"));
					model.setUser_id(object.getString("user_id"));
					models.add(model) ;
					 data .setModels(models);
				}
			}
		}
		setData(data) ;
	}

	public void setData(PayHistoryData data) {
		this.data = data;
	}
	
	
	
}
