/*
 * Writes abilities and activities: saves single or batched entities, creates a bare ability, and
 * adds or removes activities and contents as members of a loaded parent before saving that parent.
 * Each member change first looks the parent up by id and throws BusinessObjectNotFoundException
 * with the class name and id when it is absent. It then applies the change through ModelMemberUtil
 * and saves the parent. Batch saves wrap the list's iterator in a small Iterable to pass it to
 * saveAll, and the class-level Transactional annotation runs each public method in a transaction.
 */
package com.ai.bmg.ability.service;

import com.ai.abc.exception.BaseException;
import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.abc.util.ModelMemberUtil;
import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityContent;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.AbilityRepositoryCustom;
import com.ai.bmg.ability.repository.ActivityRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityService {

	@Autowired
	private AbilityRepository abilityRepository;

	@Autowired
	private AbilityRepositoryCustom abilityRepositoryCustom;
	
	@Autowired
	private ActivityRepository activityRepository;

	// Wraps an iterator so it can be passed to saveAll
	private class IterableImpl implements Iterable<Ability> {

		/**
		 * iterator() returns this same object on every call, so the wrapper yields the elements
		 * only on its first traversal.
		 */
		private Iterator<Ability> iterator;

		public IterableImpl(Iterator<Ability> iterator) {
			this.iterator = iterator;
		}
		@Override
		public Iterator<Ability> iterator() {
			return this.iterator;
		}
		@Override
		public void forEach(Consumer<? super Ability> action) {

		}
		@Override
		public Spliterator<Ability> spliterator() {
			return null;
		}
	}

	/**
	 * Same single-use wrapper as IterableImpl, typed for Activity so saveBatchActivity can call
	 * saveAll.
	 */
	private class ActivityIterableImpl implements Iterable<Activity> {

		private Iterator<Activity> iterator;

		public ActivityIterableImpl(Iterator<Activity> iterator) {
			this.iterator = iterator;
		}
		@Override
		public Iterator<Activity> iterator() {
			return this.iterator;
		}
		@Override
		public void forEach(Consumer<? super Activity> action) {

		}
		@Override
		public Spliterator<Activity> spliterator() {
			return null;
		}
	}

	/**
	 * Returns the instance passed in, not the value returned by save.
	 */
	public Ability saveAbility(Ability ability) throws Exception {
		abilityRepository.save(ability);
		return ability;
	}

	public void saveBatchAbility(List<Ability> ability) throws Exception {
		// Wraps the list's own iterator, so saveAll walks the list in its order; an empty list
		// saves nothing.
		Iterable<Ability> iterable = new IterableImpl(ability.iterator());
		abilityRepository.saveAll(iterable);
	}

	public void createAbility(String name, String code, String description) throws BaseException {

		// Only name, code and description are set; every other field keeps its Ability default,
		// and the saved entity is not returned.
		Ability ability = new Ability();
		ability.setName(name);
		ability.setCode(code);
		ability.setDescription(description);
		abilityRepository.save(ability);
	}

	public void addActivity(Long abilityId,Activity activity) throws Exception {

		Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);

		if(!mainObjOptional.isPresent())
			throw new BusinessObjectNotFoundException(Ability.class.getName(),
					String.valueOf(abilityId));

		Ability mainObj = mainObjOptional.get();
		// The back-reference to the parent is set before the member is added and the parent saved,
		// so the activity already points at its ability when saved.
		activity.setAbility(mainObj);
		ModelMemberUtil.createMember(mainObj, Activity.class.getName(), activity);

		// Only the parent is passed to save; activityRepository is not called here.
		abilityRepository.save(mainObj);
	}

	public void addContent(Long abilityId , AbilityContent abilityContent) throws Exception {

		Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);

		if(!mainObjOptional.isPresent())
			throw new BusinessObjectNotFoundException(Ability.class.getName(),
					String.valueOf(abilityId));

		Ability mainObj = mainObjOptional.get();
		abilityContent.setAbility(mainObj);
		ModelMemberUtil.createMember(mainObj, AbilityContent.class.getName(), abilityContent);

		abilityRepository.save(mainObj);

	}

	public void deleteAbility(Long abilityId) throws Exception {

		abilityRepository.deleteById(abilityId);

	}

	public void deleteAbilityContent(Long abilityId,  Long abilityContentId) throws Exception {

		Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);

		if(!mainObjOptional.isPresent())
			throw new BusinessObjectNotFoundException(Ability.class.getName(),
					String.valueOf(abilityId));


		Ability mainObj = mainObjOptional.get();
		// The member to drop is matched by the field name abilityContentId and the given id; the
		// returned object replaces mainObj before it is saved.
		mainObj = (Ability) ModelMemberUtil.deleteMember(mainObj, AbilityContent.class.getName(), "abilityContentId", abilityContentId);

		abilityRepository.save(mainObj);

	}

	public void deleteActivity(Long abilityId,  Long activityId) throws Exception {

		Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);

		if(!mainObjOptional.isPresent())
			throw new BusinessObjectNotFoundException(Ability.class.getName(),
					String.valueOf(abilityId));

		Ability mainObj = mainObjOptional.get();
		// Same flow as deleteAbilityContent, but matches activities on activityId.
		mainObj = (Ability) ModelMemberUtil.deleteMember(mainObj, Activity.class.getName(), "activityId", activityId);

		abilityRepository.save(mainObj);

	}
	
	public void deleteActivityByActivityId(Long activityId) throws Exception {
		// Deletes the activity by id directly, without loading or saving its parent ability as
		// deleteActivity does.
		activityRepository.deleteById(activityId);
	}
	
	public void addActivityByActivityId(Long activityId,Activity activity) throws Exception {

		Optional<Activity> mainObjOptional = activityRepository.findById(activityId);

		if(!mainObjOptional.isPresent())
			throw new BusinessObjectNotFoundException(Activity.class.getName(),
					String.valueOf(activityId));

		Activity mainObj = mainObjOptional.get();
		// Here the parent is itself an Activity, and unlike addActivity no back-reference is set
		// on the added activity before the parent is saved.
		ModelMemberUtil.createMember(mainObj, Activity.class.getName(), activity);

		activityRepository.save(mainObj);
	}

	public void saveBatchActivity(List<Activity> activities) throws Exception{
		Iterable<Activity> iterable = new ActivityIterableImpl(activities.iterator());
		activityRepository.saveAll(iterable);
	}

	/**
	 * Like saveAbility, hands back the argument rather than save's return value.
	 */
	public Activity saveActivity(Activity activity) throws Exception {
		activityRepository.save(activity);
		return activity;
	}
}
