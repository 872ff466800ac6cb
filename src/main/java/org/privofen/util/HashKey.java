package org.privofen.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.privofen.model.XDebug;

public class HashKey
{
	private static final String HASH_ALGO = "MD5";
	
	private static final String CODE_WORD = "privofen";
	
	private XDebug _xdebug;

	public HashKey(XDebug xdebug)
	{
		_xdebug = xdebug;
	}

	public String createHashKey(String token)
	{
		if(token == null)
			 throw new IllegalArgumentException("You must specify a token");

		String userKey = token + CODE_WORD;

		try
		{
			MessageDigest md = MessageDigest.getInstance(HASH_ALGO);
			byte[] hash = md.digest(userKey.getBytes());
			userKey = Base64.encodeBytes(hash);
		}
		catch (NoSuchAlgorithmException e)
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
