package com.briritec.railwayticketenquiry.model;

/**
 * Travel class, such as Sleeper (SL): the name and code of Item.
 */
public class ClassType extends Item {
}
