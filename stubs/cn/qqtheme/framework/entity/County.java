// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.County: one area (id and name).
package cn.qqtheme.framework.entity;

public class County extends Area {
}
