package com.dorredex.bag.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** Login through the engine that BeanFactory creates, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginEngineImpleTest {

	private LoginEngine engine;
	private PreferenceStore account;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		engine = BeanFactory.getImpl(LoginEngine.class);
		account = BagApplication.getSPAccount();
	}

	@Test
	public void storedPasswordLogsInAndKeepsToken() {
		LoginResult result = engine.login2server(account, "13800000001", PasswordEncoder.encode("abc123"), "imei-1");
		assertEquals(1, result.getResult());
		assertNotNull(result.getToken());
		assertEquals(result.getToken(), account.getToken());
	}

	@Test
	public void sessionEndedElsewhere_cardListComesAfterLoggingInAgain() {
		account.setAccount("13800000001");
		account.setPassword(PasswordEncoder.encode("abc123"));
		engine.login2server(account, "13800000001", PasswordEncoder.encode("abc123"), "imei-1");
		// a login on another device gives the account a new token: the server answers "-2"
		BeanFactory.getImpl(LoginEngine.class).login2server(new PreferenceStore(BagApplication.getInstance(), "other"),
				"13800000001", PasswordEncoder.encode("abc123"), "imei-2");
		String cards = engine.getCardManageList();
		assertTrue(cards, cards != null && cards.contains("subscribe"));
	}

	@Test
	public void wrongPasswordGivesFive() {
		LoginResult result = engine.login2server(account, "13800000001", PasswordEncoder.encode("wrong"), "imei-1");
		assertEquals(5, result.getResult());
		assertTrue(account.getToken() == null || account.getToken().isEmpty());
	}
}
