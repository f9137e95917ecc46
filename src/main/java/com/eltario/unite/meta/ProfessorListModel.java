/*
 * Parses an expert-list response into the inherited status and a Pdatas that holds a count and
 * Model entries. jsonparser reads status outside its try block, so a missing status throws to the
 * caller, while failures while reading data are caught and printed.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessorListModel extends Result {
	

	public Pdatas pdatas ;

	public Pdatas getPdatas() {
		return pdatas;
	}

	public void jsonparser(JSONObject jsonObject) throws JSONException{
		
		String  status = jsonObject.getString("status") ;
		setStatus(status) ;
		List<Model> models = new ArrayList<Model>() ;
		// This empty Model is used only as the placeholder entry in the no-models branch.
		Model model = new Model() ;
		Pdatas pdatas = new Pdatas() ;
		try {
			// If data or count is missing, or any entry lacks one of the keys read below, the
			// exception goes to the catch and setPdatas is skipped. pdatas then keeps the value it
			// had before the call.
			JSONObject dataObjet = jsonObject.getJSONObject("data") ;
			pdatas.setCount(dataObjet.getString("count"));
			if(dataObjet.has("models")){
				JSONArray modelarray = dataObjet.getJSONArray("models") ;
								
				// pdatas is set after the loop, so an empty models array gives an empty list, like
				// the missing-key branch below gives its placeholder.
				for (int i = 0; i < modelarray.length(); i++) {
					JSONObject object = modelarray.getJSONObject(i) ;
					Model modelObject = new Model() ;
					modelObject.setCategory_id(object.getString("category_id"));
					modelObject.setDescription(object.getString("description"));
					modelObject.setExpert_id(object.getString("expert_id"));
					modelObject.setExpert_name(object.getString("expert_name"));
					modelObject .setIdentify_date(object.getString("identify_date"));
					modelObject.setIdentify_status(object.getString("identify_status")) ;
					models .add(modelObject) ;
				}
				pdatas.setModels(models);
				setPdatas(pdatas);
			}else {
				// no models: keep a single empty placeholder entry
				models .add(model) ;
				pdatas.setModels(models);
				setPdatas(pdatas);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("网络访问异常");
		}
		
		
		
	}

	public void setPdatas(Pdatas pdatas) {
		this.pdatas = pdatas;
	}
	
	
}
