package org.privofen.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.privofen.model.XDebug;

public class HashKey
{
	private static final String HASH_ALGO = "HmacSHA256";
	
	/** The setting that holds the secret keys are made with. */
	private static final String SECRET_SETTING = "hashKeySecret";

	/** The secret when the setting is absent: drawn once a run, so its keys last until a restart. */
	private static final String RUN_SECRET = new BigInteger(256, new SecureRandom()).toString(Character.MAX_RADIX);
	
	private XDebug _xdebug;

	public HashKey(XDebug xdebug)
	{
		_xdebug = xdebug;
	}

	public String createHashKey(String token)
	{
		if(token == null)
			 throw new IllegalArgumentException("You must specify a token");

		String userKey = token;

		try
		{
			Mac mac = Mac.getInstance(HASH_ALGO);
			mac.init(new SecretKeySpec(PropertyManager.getInstance().getProperty(SECRET_SETTING, RUN_SECRET).getBytes(), HASH_ALGO));
			userKey = Base64.encodeBytes(mac.doFinal(userKey.getBytes()));
		}
		catch (GeneralSecurityException e)
		{
			_xdebug.logMsg(this, e.getMessage());
		}

		return(userKey);
	}

	public boolean hashKeyMatches(String token, String targetHash)
	{
		boolean keyMatches = false;
		String tokenHash = createHashKey(token);

		if(tokenHash.equals(targetHash))
		{
			keyMatches = true;
		}
		else
		{
			// spaces may stand for '+' characters lost in URL decoding
			if (targetHash != null)
				targetHash = targetHash.replace(' ','+');
			if(tokenHash.equals(targetHash))
				keyMatches = true;
		}
		
		return(keyMatches);
	}
}
