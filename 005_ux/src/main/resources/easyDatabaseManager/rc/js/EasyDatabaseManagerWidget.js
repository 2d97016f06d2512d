/**
 * Easy database manager view: calls the RPCs of easyDatabaseManager:PointDataManagerRpc and shows
 * their answers. The page hands in the transport, rpc(type, method, args) giving a promise of the
 * answer; without one the calls are posted as JSON to "rpc".
 */
(function (root) {
  'use strict';

  var RPC_TYPE = 'easyDatabaseManager:PointDataManagerRpc';

  function postRpc(type, method, args) {
    return fetch('rpc', {
      method: 'POST',
      headers: { 'Content-Type': 'application/json' },
      body: JSON.stringify({ type: type, method: method, args: args })
    }).then(function (response) { return response.text(); });
  }

  function parse(answer) {
    try {
      return typeof answer === 'string' ? JSON.parse(answer) : answer;
    } catch (e) {
      return answer;
    }
  }

  function EasyDatabaseManagerWidget(rpc) {
    this.rpc = rpc || postRpc;
    this.nodeOrd = 'station:|slot:/Drivers';
    this.element = null;
  }

  EasyDatabaseManagerWidget.prototype.call = function (method, args) {
    var params = args === undefined ? [] : [args];
    return Promise.resolve(this.rpc(RPC_TYPE, method, params)).then(parse);
  };

  EasyDatabaseManagerWidget.prototype.show = function (title, answer) {
    var text = title + ': ' + (typeof answer === 'string' ? answer : JSON.stringify(answer, null, 2));
    if (this.element) {
      var pre = this.element.ownerDocument.createElement('pre');
      pre.textContent = text;
      this.element.appendChild(pre);
    } else if (typeof console !== 'undefined') {
      console.log(text);
    }
    return answer;
  };

  EasyDatabaseManagerWidget.prototype.doInitialize = function (element, nodeOrd) {
    var that = this;
    that.element = element || null;
    if (nodeOrd) {
      that.nodeOrd = String(nodeOrd);
    }
    var loads = [
      ['License details', 'findLicenseDetails', { nodeOrd: that.nodeOrd }],
      ['Global capacity', 'findGlobalCapacityDetails'],
      ['Unused search criteria', 'getUnusedSearchCriteria'],
      ['Unwanted search criteria', 'getUnwantedSearchCriteria'],
      ['Saved unwanted criteria', 'loadUnwantedSearchCriteria'],
      ['Licensed', 'checkFeatureLicense'],
      ['Edge controller', 'checkEdgeController'],
      ['Brand', 'getBrandColorCode']
    ];
    return loads.reduce(function (done, load) {
      return done.then(function () {
        return that.call(load[1], load[2]).then(function (answer) { return that.show(load[0], answer); });
      });
    }, Promise.resolve());
  };

  /** Finds unused and unwanted points below the node; labels are the unwanted keywords. */
  EasyDatabaseManagerWidget.prototype.find = function (labels) {
    var that = this;
    return that.call('findAllItems', { nodeOrd: that.nodeOrd, labels: labels || [] })
      .then(function (jobOrd) { return that.show('Find job', jobOrd); });
  };

  EasyDatabaseManagerWidget.prototype.summary = function () {
    var that = this;
    return that.call('getDeletePointsSummary').then(function (answer) { return that.show('Summary', answer); });
  };

  /** Deletes the items marked for deletion; keepLog writes the selected and deleted logs. */
  EasyDatabaseManagerWidget.prototype.deleteSelected = function (keepLog) {
    var that = this;
    return that.call('deleteSelectedItems', { isMaintainLog: !!keepLog, isSecurePointAuthenticated: false })
      .then(function (jobOrd) { return that.show('Delete job', jobOrd); });
  };

  EasyDatabaseManagerWidget.prototype.saveUnusedCriteria = function (criteria) {
    var that = this;
    return that.call('saveUnusedSearchCriteria', criteria).then(function (answer) { return that.show('Saved', answer); });
  };

  EasyDatabaseManagerWidget.prototype.saveUnwantedCriteria = function (criteria) {
    var that = this;
    return that.call('saveUnwantedSearchCriteria', criteria).then(function (answer) { return that.show('Saved', answer); });
  };

  EasyDatabaseManagerWidget.prototype.backup = function () {
    var that = this;
    return that.call('stationBackup', {}).then(function (jobOrd) { return that.show('Backup job', jobOrd); });
  };

  if (typeof module !== 'undefined' && module.exports) {
    module.exports = EasyDatabaseManagerWidget;
  } else {
    root.EasyDatabaseManagerWidget = EasyDatabaseManagerWidget;
  }
}(typeof window !== 'undefined' ? window : this));
