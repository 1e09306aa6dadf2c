/*
 * Extends the MyBatis-Spring mapper factory bean so that, during bean initialization, its mapper
 * interface is also registered with the statement builder bound to the session's MyBatis
 * configuration.
 */
package plus.application.hbatis.spring;

import org.mybatis.spring.mapper.MapperFactoryBean;

import plus.application.hbatis.orm.HbatisStatementBuilder;

public class HbatisMapperFactoryBean<T> extends MapperFactoryBean<T> {


    public HbatisMapperFactoryBean() {

    }

    public HbatisMapperFactoryBean(Class<T> mapperInterface) {
        super(mapperInterface);
    }

    @Override
    protected void initDao() throws Exception {
        // Spring's DaoSupport calls initDao after checkDaoConfig, so the session and its
        // configuration are available here.
        HbatisStatementBuilder builder = HbatisStatementBuilder.getInstance(getSqlSession().getConfiguration());
        builder.addMapper(getMapperInterface());
    }


}
