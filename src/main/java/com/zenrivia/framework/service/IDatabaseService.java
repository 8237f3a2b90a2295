/*
 * Contract for anything that hands out an xUtils DbUtils database helper.
 */
package com.zenrivia.framework.service;

import com.lidroid.xutils.DbUtils;

public interface IDatabaseService {

    DbUtils getDbUtils();
}
