/*
 * Static holder that returns the same QuestionService to every caller, a QuestionLocalSource
 * created when the class is initialized.
 */
package com.quameto.manager;

import com.quameto.common.data.QuestionService;
import com.quameto.common.data.impl.QuestionLocalSource;

public class ServiceProvider {
	
	private static QuestionService service = new QuestionLocalSource();
	
	public static QuestionService getService(){
		return service;
	}

}
