/*
 * Feeds hand-written JSON to the meta package's response classes through jsonparser and checks
 * what each keeps. The cases cover a message chosen by status, tolerance of an absent data block,
 * and when models may be left out. They also check that a parse which throws leaves the status,
 * message and data already held. The literals use unquoted keys and single quotes, which org.json
 * accepts.
 */
package com.eltario.unite.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies a working org.json in place of the Android stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

	@Test
	public void smsCodeMessageDependsOnStatusAndMissingDataIsTolerated() throws Exception {
		SmsCodeResponse refused = new SmsCodeResponse();
		refused.jsonparser(new JSONObject("{status:'0',message:'手机号已注册'}"));
		assertEquals("手机号已注册", refused.getMessage());
		// With no data block the parse still succeeds and the mobile stays null.
		assertNull(refused.getMobile());

		SmsCodeResponse sent = new SmsCodeResponse();
		sent.jsonparser(new JSONObject("{status:'1',message:'x',data:{mobile:'139',verifycode:'1234',createdate:'1'}}"));
		// On status 1 the class replaces the server's message with its own fixed success text.
		assertEquals("验证码发送成功", sent.getMessage());
		assertEquals("139", sent.getMobile());
	}

	@Test
	public void countZeroNeedsNoModelsButOtherCountsDo() throws Exception {
		FavorateListResponse empty = new FavorateListResponse();
		empty.jsonparser(new JSONObject("{status:'1',message:'',data:{count:'0'}}"));
		assertTrue(empty.getData().getModels().isEmpty());

		AttentionListRequest broken = new AttentionListRequest();
		try {
			// Count 2 with no models throws, but status and message were already stored and data
			// was not.
			broken.jsonparser(new JSONObject("{status:'00001',message:'请登录',data:{count:'2'}}"));
			fail();
		} catch (JSONException expected) {
			assertEquals("00001", broken.getStatus());
			assertEquals("请登录", broken.getMessage());
			assertNull(broken.getData());
		}
	}

	@Test
	public void incompleteListKeepsThePreviousData() throws Exception {
		ProfessorListModel experts = new ProfessorListModel();
		experts.jsonparser(new JSONObject("{status:'1',data:{count:'0'}}"));
		// Without a models array the list keeps one model; only an explicit empty array leaves it
		// empty.
		assertEquals(1, experts.getPdatas().getModels().size());
		ProfessorListModel emptyPage = new ProfessorListModel();
		emptyPage.jsonparser(new JSONObject("{status:'1',data:{count:'0',models:[]}}"));
		assertTrue(emptyPage.getPdatas().getModels().isEmpty());

		DataListResponse list = new DataListResponse();
		list.jsonparser(new JSONObject("{status:'1',message:'m',data:{count:'0',models:[]}}"));
		Datadata before = list.getData();
		try {
			list.jsonparser(new JSONObject("{status:'0',data:{count:'1',models:[{article_id:'1'}]}}"));
			fail();
		} catch (JSONException expected) {
			assertEquals("m", list.getMessage());
			// The throwing parse keeps the first parse's message and the very same data object.
			assertEquals(before, list.getData());
		}
	}
}
