/*
 * Reads Organization rows through xUtils DbUtils, using pid as a parent link: types are rows whose
 * pid is "0", and the members of a type are rows whose pid equals that type's id.
 */
package com.zenrivia.zhuhaihaoxing.zzdt.service;

import com.zenrivia.framework.service.impl.BaseService;
import com.zenrivia.zhuhaihaoxing.model.Organization;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class OrganizationService extends BaseService {

    public List<Organization> queryOrganizationTypes() throws Exception {
        return this.getDbUtils().findAll(Organization.class, WhereBuilder.b("pid", "=", "0"));
    }

    public List<Organization> queryOrganizationByTypeId(Integer id) throws Exception {
        // A null id is rejected before any query runs.
        if (null == id) {
            throw new IllegalArgumentException("机构类型ID缺失");
        }
        return this.getDbUtils().findAll(Organization.class, WhereBuilder.b("pid", "=", id));
    }
}
