/*
 * Tests JsonHttpRequester by fetching the info types from the app's type URL and parsing the reply
 * into InfoTypeBean. The two tests use request methods 1 and 2, each with a different catalog, and
 * check the parsed entries.
 */
package com.soltavex.huiju.support.http;

import static org.junit.Assert.assertEquals;

import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpRequesterTest {

	@After
	public void tearDown() {
		App.stop();
	}

	/**
	 * Starts the app so GlobalContext is ready and sets only the catalog field on the request.
	 * Each call starts the app anew and tearDown stops it.
	 */
	private InfoTypeBean types(int method, String catalog) throws Exception {
		App.start();
		InfoTypeRequestBean params = new InfoTypeRequestBean();
		params.setCatalog(catalog);
		return new JsonHttpRequester(GlobalContext.getInstance(), method)
				.request(GlobalContext.getInstance().getTypeUrl(), params, InfoTypeBean.class);
	}

	@Test
	public void formPostSendsTheFieldsAsParameters() throws Exception {
		// Method 1 with catalog 3 must give two types, the first with id 31.
		InfoTypeBean reply = types(1, "3");
		assertEquals(2, reply.getTypes().size());
		assertEquals("31", reply.getTypes().get(0).getId());
	}

	@Test
	public void queryGetSendsTheFieldsInTheUrl() throws Exception {
		// Method 2 with catalog 2; the second type's id is 22.
		InfoTypeBean reply = types(2, "2");
		assertEquals("业务培训", reply.getTypes().get(0).getName());
		assertEquals("22", reply.getTypes().get(1).getId());
	}
}
