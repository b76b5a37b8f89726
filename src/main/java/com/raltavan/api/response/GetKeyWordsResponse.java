/*
 * Holds a list of KeyWord in keyWords on the paged response base. The field starts as null, and
 * the setter keeps the given list uncopied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.KeyWord;
import java.util.List;

/**
 * Keywords of the quick search.
 */
public class GetKeyWordsResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<KeyWord> keyWords;

	public List<KeyWord> getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(List<KeyWord> keyWords) {
		this.keyWords = keyWords;
	}
}
