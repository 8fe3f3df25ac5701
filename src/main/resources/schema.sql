-- 活动的扩展实现，由外部程序记录
create table if not exists activity_ext_impl (
	ext_impl_id bigint primary key,
	activity_id bigint not null,
	impl_class_name varchar(255) not null
);
