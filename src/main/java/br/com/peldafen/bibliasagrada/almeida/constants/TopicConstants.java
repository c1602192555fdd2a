/*
 * Holds two string key constants named for a topic id and a topic description.
 */
package br.com.peldafen.bibliasagrada.almeida.constants;

public class TopicConstants {

	public static String TopicIdInt            			  = "selectedTopicIdInt";
	public static String topicDescriptionString           = "topicDescriptionString";
	
}
