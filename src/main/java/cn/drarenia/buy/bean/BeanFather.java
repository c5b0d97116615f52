/*
 * Empty base class with no members, extended by submitIndividual and submitwares.
 */
package cn.drarenia.buy.bean;

public class BeanFather {
	
}
